/*
 * Builds two NetworkStateEnum ordinal tables once at class initialization; both number RUNNING 1,
 * SUCCESS 2, FAILED 3, and only the second also gives NO_MORE a number, 4.
 */
package com.netease.easybuddy.ui.discover;

import com.netease.easybuddy.model.NetworkStateEnum;

// Ordinal lookup tables for when-expressions over NetworkStateEnum.
@kotlin.Metadata(bv = {1, 0, 3}, k = 3, mv = {1, 1, 13})
public final class NetworkStateSwitchMapThree {
    public static final int[] $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum = new int[NetworkStateEnum.values().length];
    // Assigned once in the static block below; without that assignment the class would not
    // compile, since it is final with no initializer.
    public static final int[] $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$;

    static {
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum[NetworkStateEnum.RUNNING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum[NetworkStateEnum.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum[NetworkStateEnum.FAILED.ordinal()] = 3;
        // In the first table NO_MORE stays 0, so a branch reading it gets no numbered case,
        // whereas this array returns 4 for the same constant.
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$ = new int[NetworkStateEnum.values().length];
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$[NetworkStateEnum.RUNNING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$[NetworkStateEnum.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$[NetworkStateEnum.FAILED.ordinal()] = 3;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$[NetworkStateEnum.NO_MORE.ordinal()] = 4;
    }
}
