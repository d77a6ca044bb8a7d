/*
 * Four lookup tables are indexed by Status ordinal, and each is filled in the static initializer
 * with the same numbering: LOADING 1, SUCCESS 2, ERROR 3. Only the first is allocated in its
 * declaration. The other three are final fields that Java requires the static block to assign
 * exactly once.
 */
package com.netease.easybuddy.ui.chatroom;

import com.netease.easybuddy.model.Status;

/**
 * Status 在四个 when 分支中的序号映射
 */
public final class StatusQuadSwitchMap {
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];
    /**
     * Blank final. The static block must allocate it before writing any slot, or the element
     * writes would have no array to store into.
     */
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$;
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$;
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$$;

    static {
        $SwitchMap$com$netease$easybuddy$model$Status[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 3;
        $SwitchMap$com$netease$easybuddy$model$Status$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.ERROR.ordinal()] = 3;
        // The third table gets its own array sized to Status.values().length, so it covers every
        // constant of Status. Slots not set here stay 0.
        $SwitchMap$com$netease$easybuddy$model$Status$$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$$[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$$[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$$[Status.ERROR.ordinal()] = 3;
        // The fourth and last table is allocated only after the first three are complete, and
        // receives the same three numbers.
        $SwitchMap$com$netease$easybuddy$model$Status$$$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$$$[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$$$[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$$$[Status.ERROR.ordinal()] = 3;
    }
}
