/*
 * Six ordinal-to-case tables, one per switch over Status, all filled in the static initializer
 * when the class is first initialized. Each table is an int array sized to the number of Status
 * constants and indexed by ordinal. A switch reads table[status.ordinal()] and branches on the
 * stored number; slots never written stay 0 and reach the default branch.
 */
package com.netease.easybuddy.ui.login;

import com.netease.easybuddy.model.Status;

public final class LoginStatusSwitchC {
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$;
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$;
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$$;
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$$$;
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$$$$;

    static {
        // Only SUCCESS is numbered here (1), so LOADING and ERROR both fall to the default branch
        // of the switch that uses this table.
        $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$ = new int[Status.values().length];
        // This table and the next both number SUCCESS, ERROR and LOADING as 1, 2 and 3.
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.ERROR.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.LOADING.ordinal()] = 3;
        $SwitchMap$com$netease$easybuddy$model$Status$$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$$[Status.ERROR.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$$[Status.LOADING.ordinal()] = 3;
        $SwitchMap$com$netease$easybuddy$model$Status$$$ = new int[Status.values().length];
        // Here LOADING comes first: LOADING 1, SUCCESS 2, ERROR 3.
        $SwitchMap$com$netease$easybuddy$model$Status$$$[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$$$[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$$$[Status.ERROR.ordinal()] = 3;
        $SwitchMap$com$netease$easybuddy$model$Status$$$$ = new int[Status.values().length];
        // The last two tables both use LOADING 1, ERROR 2, SUCCESS 3.
        $SwitchMap$com$netease$easybuddy$model$Status$$$$[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$$$$[Status.ERROR.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$$$$[Status.SUCCESS.ordinal()] = 3;
        $SwitchMap$com$netease$easybuddy$model$Status$$$$$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$$$$$[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$$$$$[Status.ERROR.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$$$$$[Status.SUCCESS.ordinal()] = 3;
    }
}
