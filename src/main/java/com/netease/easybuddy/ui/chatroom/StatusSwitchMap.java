/*
 * One Status table gives SUCCESS 1 and ERROR 2. LOADING is never set and reads 0, so it matches
 * neither numbered case.
 */
package com.netease.easybuddy.ui.chatroom;

import com.netease.easybuddy.model.Status;

/**
 * Status 在 when 分支中的序号映射
 */
public final class StatusSwitchMap {
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];

    static {
        $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 2;
    }
}
