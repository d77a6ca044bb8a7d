/*
 * Static table from Status ordinal to branch number, built once at class initialization: SUCCESS
 * 1, ERROR 2, LOADING 3.
 */
package com.netease.easybuddy.ui.common;

import com.netease.easybuddy.model.Status;

import kotlin.Metadata;

// Ordinal lookup table for when-expressions over Status.
@Metadata(bv = {1, 0, 3}, k = 3, mv = {1, 1, 13})
public final class StatusSwitchMap {
    // Sized to every Status constant so any ordinal is in range; a constant not set below keeps 0.
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];

    static {
        $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.LOADING.ordinal()] = 3;
    }
}
