/*
 * Static table from WXShareStatus ordinal to branch number, built once at class initialization:
 * SUCCESS 1, FAILED 2, CANCELED 3.
 */
package com.netease.easybuddy.ui.common.share;

import com.netease.easybuddy.wxapi.WXShareStatus;

// Ordinal lookup table for when-expressions over WXShareStatus.
@kotlin.Metadata(bv = {1, 0, 3}, k = 3, mv = {1, 1, 13})
public final class WXShareStatusSwitchMap {
    // Sized to every WXShareStatus constant so any ordinal indexes it; a constant not set below
    // stays 0 and matches no numbered branch.
    public static final int[] $SwitchMap$com$netease$easybuddy$wxapi$WXShareStatus = new int[WXShareStatus.values().length];

    static {
        $SwitchMap$com$netease$easybuddy$wxapi$WXShareStatus[WXShareStatus.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$wxapi$WXShareStatus[WXShareStatus.FAILED.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$wxapi$WXShareStatus[WXShareStatus.CANCELED.ordinal()] = 3;
    }
}
