/*
 * Holds one table, indexed by Status ordinal, that gives LOADING, SUCCESS and ERROR the case
 * numbers 1, 2 and 3.
 */
package com.netease.easybuddy.ui.base;

import com.netease.easybuddy.model.Status;

// Case indices used by switches over Status.
public final class BaseStatusSwitchMap {
    /**
     * The array is sized by Status.values().length, so every ordinal has a slot, and any constant
     * not set below stays 0.
     */
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];

    static {
        $SwitchMap$com$netease$easybuddy$model$Status[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 3;
    }
}
