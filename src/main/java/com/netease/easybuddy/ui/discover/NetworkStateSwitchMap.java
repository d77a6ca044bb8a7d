/*
 * Two tables keyed by NetworkStateEnum ordinal, filled once at class initialization: the first
 * numbers RUNNING 1, SUCCESS 2, FAILED 3 and leaves NO_MORE at 0, while the second numbers NO_MORE
 * as 4 as well.
 */
package com.netease.easybuddy.ui.discover;

import com.netease.easybuddy.model.NetworkStateEnum;

// Ordinal lookup tables for when-expressions over NetworkStateEnum.
@kotlin.Metadata(bv = {1, 0, 3}, k = 3, mv = {1, 1, 13})
public final class NetworkStateSwitchMap {
    public static final int[] $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum = new int[NetworkStateEnum.values().length];
    // Blank final assigned in the static block; it is a separate array, and its NO_MORE slot is
    // the only entry that differs from the first table.
    public static final int[] $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$;

    static {
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum[NetworkStateEnum.RUNNING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum[NetworkStateEnum.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum[NetworkStateEnum.FAILED.ordinal()] = 3;
        // Allocated with the same length as the first table, so NO_MORE.ordinal() is a valid index
        // here too.
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$ = new int[NetworkStateEnum.values().length];
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$[NetworkStateEnum.RUNNING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$[NetworkStateEnum.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$[NetworkStateEnum.FAILED.ordinal()] = 3;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$[NetworkStateEnum.NO_MORE.ordinal()] = 4;
    }
}
