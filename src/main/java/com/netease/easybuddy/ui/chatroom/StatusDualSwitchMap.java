/*
 * Two separate lookup tables map Status LOADING, SUCCESS and ERROR to 1, 2 and 3 by ordinal, and
 * both are filled once in the static initializer. Because they are distinct arrays, one can change
 * without touching the other. Any Status constant not set keeps 0.
 */
package com.netease.easybuddy.ui.chatroom;

import com.netease.easybuddy.model.Status;

/**
 * Status 在两个 when 分支中的序号映射
 */
public final class StatusDualSwitchMap {
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$;

    static {
        $SwitchMap$com$netease$easybuddy$model$Status[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 3;
        $SwitchMap$com$netease$easybuddy$model$Status$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.ERROR.ordinal()] = 3;
    }
}
