/*
 * Holds two identical tables mapping a Status ordinal to a case number: SUCCESS to 1 and ERROR to
 * 2. LOADING is never assigned, so its slot keeps the array default of 0.
 */
package com.netease.easybuddy.ui.settings;

import com.netease.easybuddy.model.Status;

import kotlin.Metadata;

/**
 * Case indices used by switches over {@link Status}.
 */
@Metadata(bv = {1, 0, 3}, k = 3, mv = {1, 1, 13})
public final class SettingsStatusMapThree {
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$;

    static {
        $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 2;
        // The second table is created only after the first is filled, and it is its own array.
        $SwitchMap$com$netease$easybuddy$model$Status$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.ERROR.ordinal()] = 2;
    }
}
