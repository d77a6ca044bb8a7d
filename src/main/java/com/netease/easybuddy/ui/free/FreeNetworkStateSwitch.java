/*
 * Lookup tables that turn each NetworkStateEnum constant's ordinal into a fixed case number, so a
 * switch over the enum can branch on that number and stay correct if the enum's declaration order
 * changes. Slots never written stay 0, which is the default branch.
 */
package com.netease.easybuddy.ui.free;

import com.netease.easybuddy.model.NetworkStateEnum;

public final class FreeNetworkStateSwitch {
    public static final int[] $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum = new int[NetworkStateEnum.values().length];
    public static final int[] $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$;

    static {
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum[NetworkStateEnum.RUNNING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum[NetworkStateEnum.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum[NetworkStateEnum.FAILED.ordinal()] = 3;
        // The second table repeats the first and also maps NO_MORE to case 4; in the first table
        // NO_MORE reads 0.
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$ = new int[NetworkStateEnum.values().length];
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$[NetworkStateEnum.RUNNING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$[NetworkStateEnum.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$[NetworkStateEnum.FAILED.ordinal()] = 3;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$[NetworkStateEnum.NO_MORE.ordinal()] = 4;
    }
}
