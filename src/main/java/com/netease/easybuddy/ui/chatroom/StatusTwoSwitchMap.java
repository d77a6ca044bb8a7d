/*
 * Single Status table numbering SUCCESS 1 and ERROR 2 by ordinal. LOADING keeps the default 0 and
 * so matches neither numbered case.
 */
package com.netease.easybuddy.ui.chatroom;

import com.netease.easybuddy.model.Status;

/**
 * Status 在 when 分支中的序号映射
 */
public final class StatusTwoSwitchMap {
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];

    static {
        $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 2;
    }
}
