/*
 * One ordinal-indexed Status table numbers SUCCESS 1, ERROR 2 and LOADING 3. This order differs
 * from the LOADING-first tables, so a case number is meaningful only together with this table.
 */
package com.netease.easybuddy.ui.chatroom;

import com.netease.easybuddy.model.Status;

/**
 * Status 在 when 分支中的序号映射
 */
public final class StatusSuccessSwitchMap {
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];

    static {
        $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.LOADING.ordinal()] = 3;
    }
}
