/*
 * Holds two tables indexed by Status ordinal, one for each of two switches. Both use the same
 * mapping: LOADING to 1, SUCCESS to 2 and ERROR to 3.
 */
package com.netease.easybuddy.ui.buddy;

import com.netease.easybuddy.model.Status;

// Case indices used by switches over Status.
public final class LoadingStatusSwitchMap {
    /**
     * This table is allocated in its declaration, before the static block that fills it runs.
     */
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$;

    static {
        $SwitchMap$com$netease$easybuddy$model$Status[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 3;
        // The second table must be allocated here before its entries are set, and any constant not
        // listed reads 0.
        $SwitchMap$com$netease$easybuddy$model$Status$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.ERROR.ordinal()] = 3;
    }
}
