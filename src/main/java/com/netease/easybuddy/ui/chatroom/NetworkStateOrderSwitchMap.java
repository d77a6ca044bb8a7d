/*
 * Holds two lookup tables that turn a NetworkStateEnum constant into a small case number by
 * reading the slot at its ordinal. Each table is sized to the enum's constant count and filled
 * once in the static initializer.
 */
package com.netease.easybuddy.ui.chatroom;

import com.netease.easybuddy.model.NetworkStateEnum;

/**
 * NetworkStateEnum 在 when 分支中的序号映射
 */
public final class NetworkStateOrderSwitchMap {
    /**
     * Numbers RUNNING 1, SUCCESS 2 and FAILED 3. NO_MORE and any other constant left unset keep
     * the int default 0, which matches none of these numbered cases.
     */
    public static final int[] $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum = new int[NetworkStateEnum.values().length];
    /**
     * Assigned only inside the static block. Unlike the first table, it also gives NO_MORE the
     * number 4.
     */
    public static final int[] $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$;

    static {
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum[NetworkStateEnum.RUNNING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum[NetworkStateEnum.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum[NetworkStateEnum.FAILED.ordinal()] = 3;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$ = new int[NetworkStateEnum.values().length];
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$[NetworkStateEnum.RUNNING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$[NetworkStateEnum.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$[NetworkStateEnum.FAILED.ordinal()] = 3;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$[NetworkStateEnum.NO_MORE.ordinal()] = 4;
    }
}
