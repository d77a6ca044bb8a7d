/*
 * Two identical ordinal-to-case tables for switches over Status that handle only SUCCESS (1) and
 * ERROR (2). LOADING and any other constant keep 0 and so reach the default branch.
 */
package com.netease.easybuddy.ui.free;

import com.netease.easybuddy.model.Status;

public final class FreeStatusSwitchB {
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$;

    static {
        $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.ERROR.ordinal()] = 2;
    }
}
