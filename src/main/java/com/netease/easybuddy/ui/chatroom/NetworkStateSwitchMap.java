/*
 * Two ordinal-indexed lookup tables for NetworkStateEnum, built once in the static initializer.
 * Reading a table at constant.ordinal() yields the case number that a switch tests.
 */
package com.netease.easybuddy.ui.chatroom;

import com.netease.easybuddy.model.NetworkStateEnum;

/**
 * NetworkStateEnum 在 when 分支中的序号映射
 */
public final class NetworkStateSwitchMap {
    /**
     * Numbers SUCCESS 1, RUNNING 2 and FAILED 3, so its order differs from the second table.
     * NO_MORE and any other unset constant read 0.
     */
    public static final int[] $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum = new int[NetworkStateEnum.values().length];
    /**
     * Gives RUNNING 1, SUCCESS 2, FAILED 3 and NO_MORE 4. A number from this table therefore
     * cannot be read against the first table's order.
     */
    public static final int[] $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$;

    static {
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum[NetworkStateEnum.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum[NetworkStateEnum.RUNNING.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum[NetworkStateEnum.FAILED.ordinal()] = 3;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$ = new int[NetworkStateEnum.values().length];
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$[NetworkStateEnum.RUNNING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$[NetworkStateEnum.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$[NetworkStateEnum.FAILED.ordinal()] = 3;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$[NetworkStateEnum.NO_MORE.ordinal()] = 4;
    }
}
