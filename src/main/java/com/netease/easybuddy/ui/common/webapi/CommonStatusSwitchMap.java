/*
 * Status-ordinal table with only SUCCESS (1) and ERROR (2) set; any other Status, such as LOADING,
 * reads 0 and so takes no numbered branch.
 */
package com.netease.easybuddy.ui.common.webapi;

import com.netease.easybuddy.model.Status;

// Ordinal lookup table for when-expressions over Status.
@kotlin.Metadata(bv = {1, 0, 3}, k = 3, mv = {1, 1, 13})
public final class CommonStatusSwitchMap {
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];

    static {
        $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 2;
    }
}
