/*
 * Ordinal-to-case table giving SUCCESS case 1 and ERROR case 2; LOADING falls to the default
 * branch with 0.
 */
package com.netease.easybuddy.ui.login;

import com.netease.easybuddy.model.Status;

public final class LoginStatusSwitchF {
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];

    static {
        $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 2;
    }
}
