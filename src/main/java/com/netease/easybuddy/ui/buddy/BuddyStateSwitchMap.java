/*
 * Holds two tables indexed by ordinal. One maps Status SUCCESS, ERROR and LOADING to cases 1, 2
 * and 3. The other maps only NetworkStateEnum.RUNNING, to case 1.
 */
package com.netease.easybuddy.ui.buddy;

import com.netease.easybuddy.model.NetworkStateEnum;
import com.netease.easybuddy.model.Status;

// Case indices used by switches over Status and NetworkStateEnum.
public final class BuddyStateSwitchMap {
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum;

    static {
        $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.LOADING.ordinal()] = 3;
        // Every NetworkStateEnum constant other than RUNNING keeps 0 in this table and so matches
        // no case.
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum = new int[NetworkStateEnum.values().length];
        $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum[NetworkStateEnum.RUNNING.ordinal()] = 1;
    }
}
