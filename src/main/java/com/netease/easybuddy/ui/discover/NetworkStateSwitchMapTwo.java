/*
 * Two static tables keyed by NetworkStateEnum ordinal, built once when the class initializes:
 * RUNNING 1, SUCCESS 2 and FAILED 3 in both, and NO_MORE 4 only in the second.
 */
package com.netease.easybuddy.ui.discover;

import com.netease.easybuddy.model.NetworkStateEnum;

// Ordinal lookup tables for when-expressions over NetworkStateEnum.
@kotlin.Metadata(bv = {1, 0, 3}, k = 3, mv = {1, 1, 13})
public final class NetworkStateSwitchMapTwo {
    public static final int[] $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum = new int[NetworkStateEnum.values().length];
    // Blank final set in the static initializer; it is its own array, so the two tables can hold
    // different NO_MORE values.
    public static final int[] $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$;

    static {
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum[NetworkStateEnum.RUNNING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum[NetworkStateEnum.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum[NetworkStateEnum.FAILED.ordinal()] = 3;
        // Length again comes from values(), so all four constants index within bounds; a lookup of
        // NO_MORE.ordinal() here yields 4, versus 0 in the first table.
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$ = new int[NetworkStateEnum.values().length];
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$[NetworkStateEnum.RUNNING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$[NetworkStateEnum.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$[NetworkStateEnum.FAILED.ordinal()] = 3;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum$[NetworkStateEnum.NO_MORE.ordinal()] = 4;
    }
}
