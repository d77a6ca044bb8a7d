/*
 * Fills five ordinal tables in one static initializer: one over NetworkStateEnum numbering SUCCESS
 * 1, FAILED 2, RUNNING 3, and four over Status that differ only in which constants get a number.
 */
package com.netease.easybuddy.ui.discover;

import com.netease.easybuddy.model.NetworkStateEnum;
import com.netease.easybuddy.model.Status;

// Ordinal lookup tables for when-expressions over NetworkStateEnum and Status.
@kotlin.Metadata(bv = {1, 0, 3}, k = 3, mv = {1, 1, 13})
public final class NetworkAndStatusSwitchMap {
    public static final int[] $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum = new int[NetworkStateEnum.values().length];
    // These four are blank finals assigned in the static block below; Java requires each to be set
    // exactly once there before the class finishes initializing.
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status;
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$;
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$;
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$$;

    static {
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum[NetworkStateEnum.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum[NetworkStateEnum.FAILED.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum[NetworkStateEnum.RUNNING.ordinal()] = 3;
        // Only SUCCESS is numbered in this table, so ERROR and LOADING read 0 and match no
        // numbered case.
        $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 1;
        // The $, $$ and $$$ tables hold the same contents, SUCCESS 1 and ERROR 2, but are distinct
        // arrays, so an entry changed in one leaves the others as they are.
        $SwitchMap$com$netease$easybuddy$model$Status$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.ERROR.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$$[Status.ERROR.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$$$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$$$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$$$[Status.ERROR.ordinal()] = 2;
    }
}
