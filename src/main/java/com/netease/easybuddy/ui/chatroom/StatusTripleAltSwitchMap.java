/*
 * Three identical Status tables each number LOADING 1, SUCCESS 2 and ERROR 3 by ordinal. The first
 * is allocated at its declaration, and the other two inside the static block before their slots
 * are filled. All three are ready once the class has initialized.
 */
package com.netease.easybuddy.ui.chatroom;

import com.netease.easybuddy.model.Status;

/**
 * Status 在三个 when 分支中的序号映射
 */
public final class StatusTripleAltSwitchMap {
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$;
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$;

    static {
        $SwitchMap$com$netease$easybuddy$model$Status[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 3;
        $SwitchMap$com$netease$easybuddy$model$Status$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.ERROR.ordinal()] = 3;
        // Third table. Any Status constant not assigned here keeps 0 and matches no numbered case.
        $SwitchMap$com$netease$easybuddy$model$Status$$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$$[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$$[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$$[Status.ERROR.ordinal()] = 3;
    }
}
