/*
 * Separate Status table, filled once at class initialization, numbering LOADING 1, SUCCESS 2 and
 * ERROR 3 for a branch to switch on.
 */
package com.netease.easybuddy.ui.discover;

import com.netease.easybuddy.model.Status;

// Ordinal lookup table for when-expressions over Status.
@kotlin.Metadata(bv = {1, 0, 3}, k = 3, mv = {1, 1, 13})
public final class LoadingStatusSwitchMapAlt {
    // One slot per Status constant; a lookup of SUCCESS.ordinal() returns 2, and any slot left
    // unset reads 0.
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];

    static {
        $SwitchMap$com$netease$easybuddy$model$Status[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 3;
    }
}
