/*
 * Holds five int tables, each indexed by an enum constant's ordinal and giving the branch number
 * one Kotlin when site selects. Two tables key on NetworkStateEnum and three on Status. The static
 * block fills them once, when the class is initialised. A constant that a table does not list
 * keeps Java's default 0, which matches none of that table's numbered branches.
 */
package com.netease.easybuddy.ui.my;

import com.netease.easybuddy.model.NetworkStateEnum;
import com.netease.easybuddy.model.Status;

// Ordinal-to-branch lookup tables used by Kotlin "when" expressions over Status and NetworkStateEnum.
@kotlin.Metadata(bv = {1, 0, 3}, k = 3, mv = {1, 1, 13})
public final class MyNetworkStateSwitchMaps {
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];
    // These four fields are blank finals, so the static block must create each array exactly once
    // before writing its entries.
    public static final int[] $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum;
    public static final int[] $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$;
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$;
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$;

    static {
        // This first Status table numbers only SUCCESS; ERROR and LOADING read 0.
        $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum = new int[NetworkStateEnum.values().length];
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum[NetworkStateEnum.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum[NetworkStateEnum.FAILED.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum[NetworkStateEnum.RUNNING.ordinal()] = 3;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum[NetworkStateEnum.NO_MORE.ordinal()] = 4;
        // Only FAILED is numbered here, so SUCCESS, RUNNING and NO_MORE all read 0 for this when
        // site.
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$ = new int[NetworkStateEnum.values().length];
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$[NetworkStateEnum.FAILED.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.ERROR.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.LOADING.ordinal()] = 3;
        // Same numbering as the previous table but a distinct array, so each when site has its own
        // lookup.
        $SwitchMap$com$netease$easybuddy$model$Status$$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$$[Status.ERROR.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$$[Status.LOADING.ordinal()] = 3;
    }
}
