/*
 * Ordinal-to-case table for one switch over Status: LOADING is 1, SUCCESS 2 and ERROR 3. Any
 * constant without an entry reads 0, the default branch.
 */
package com.netease.easybuddy.ui.login;

import com.netease.easybuddy.model.Status;

public final class LoginStatusSwitchA {
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];

    static {
        $SwitchMap$com$netease$easybuddy$model$Status[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 3;
    }
}
