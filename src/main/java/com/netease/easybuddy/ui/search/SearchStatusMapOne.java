/*
 * Holds two lookup tables that turn a Status constant's ordinal into a small case number: SUCCESS
 * to 1, ERROR to 2 and LOADING to 3.
 */
package com.netease.easybuddy.ui.search;

import com.netease.easybuddy.model.Status;

import kotlin.Metadata;

/**
 * Case indices used by switches over {@link Status}.
 */
@Metadata(bv = {1, 0, 3}, k = 3, mv = {1, 1, 13})
public final class SearchStatusMapOne {
    // Sized by the number of Status constants; any constant not set below keeps 0.
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$;

    static {
        $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.LOADING.ordinal()] = 3;
        // The second table has no initializer, so it is created here and given the same mapping as
        // the first.
        $SwitchMap$com$netease$easybuddy$model$Status$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.ERROR.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.LOADING.ordinal()] = 3;
    }
}
