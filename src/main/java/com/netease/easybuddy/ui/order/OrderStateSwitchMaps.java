/*
 * Builds two lookup tables once at class initialisation. One is over NetworkStateEnum, numbering
 * RUNNING 1, SUCCESS 2, FAILED 3 and NO_MORE 4. The other is over Status, numbering LOADING 1,
 * ERROR 2 and SUCCESS 3.
 */
package com.netease.easybuddy.ui.order;

import com.netease.easybuddy.model.NetworkStateEnum;
import com.netease.easybuddy.model.Status;

// Ordinal-to-branch lookup tables used by Kotlin "when" expressions over NetworkStateEnum and Status.
@kotlin.Metadata(bv = {1, 0, 3}, k = 3, mv = {1, 1, 13})
public final class OrderStateSwitchMaps {
    public static final int[] $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum = new int[NetworkStateEnum.values().length];
    // This is a blank final, so the static block must create the array before writing its entries;
    // unlisted Status constants read 0 and match no numbered branch.
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status;

    static {
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum[NetworkStateEnum.RUNNING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum[NetworkStateEnum.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum[NetworkStateEnum.FAILED.ordinal()] = 3;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum[NetworkStateEnum.NO_MORE.ordinal()] = 4;
        $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 3;
    }
}
