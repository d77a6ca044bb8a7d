/*
 * Holds six separate tables, each with the same mapping of a Status ordinal to a case number:
 * LOADING to 1, SUCCESS to 2, ERROR to 3. The static block fills the first table, then creates and
 * fills the other five one after another. Each is its own array, so a write into one leaves the
 * rest unchanged.
 */
package com.netease.easybuddy.ui.settings;

import com.netease.easybuddy.model.Status;

import kotlin.Metadata;

/**
 * Case indices used by switches over {@link Status}.
 */
@Metadata(bv = {1, 0, 3}, k = 3, mv = {1, 1, 13})
public final class SettingsStatusMapTwo {
    // Only this table has an initializer; its length equals the number of Status constants, and
    // any constant not listed below keeps 0.
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];
    // This field and the four after it are final without initializers, so each must be assigned
    // exactly once in the static block below.
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$;
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$;
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$$;
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$$$;
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$$$$;

    static {
        $SwitchMap$com$netease$easybuddy$model$Status[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 3;
        // Every further table repeats the same three assignments; a new Status case has to be
        // added to all six.
        $SwitchMap$com$netease$easybuddy$model$Status$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.ERROR.ordinal()] = 3;
        $SwitchMap$com$netease$easybuddy$model$Status$$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$$[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$$[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$$[Status.ERROR.ordinal()] = 3;
        $SwitchMap$com$netease$easybuddy$model$Status$$$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$$$[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$$$[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$$$[Status.ERROR.ordinal()] = 3;
        $SwitchMap$com$netease$easybuddy$model$Status$$$$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$$$$[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$$$$[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$$$$[Status.ERROR.ordinal()] = 3;
        $SwitchMap$com$netease$easybuddy$model$Status$$$$$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$$$$$[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$$$$$[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$$$$$[Status.ERROR.ordinal()] = 3;
    }
}
