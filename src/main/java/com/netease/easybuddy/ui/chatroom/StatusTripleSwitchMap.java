/*
 * Two Status tables use identical numbering (SUCCESS 1, ERROR 2, LOADING 3), are indexed by
 * ordinal and are filled once in the static initializer.
 */
package com.netease.easybuddy.ui.chatroom;

import com.netease.easybuddy.model.Status;

/**
 * Status 在两个 when 分支中的序号映射
 */
public final class StatusTripleSwitchMap {
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];
    /**
     * Assigned only inside the static block, after the first table is complete. It holds the same
     * numbers but is a separate array.
     */
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$;

    static {
        $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.LOADING.ordinal()] = 3;
        $SwitchMap$com$netease$easybuddy$model$Status$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.ERROR.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.LOADING.ordinal()] = 3;
    }
}
