/*
 * Maps each Status ordinal to a branch number for one Kotlin when site: SUCCESS is 1, ERROR is 2
 * and LOADING is 3. The static block fills the table once, and unlisted constants read 0.
 */
package com.netease.easybuddy.ui.my;

import com.netease.easybuddy.model.Status;

// Ordinal-to-branch lookup table used by a Kotlin "when" expression over Status.
@kotlin.Metadata(bv = {1, 0, 3}, k = 3, mv = {1, 1, 13})
public final class MyStatusSwitchMap {
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];

    static {
        $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.LOADING.ordinal()] = 3;
    }
}
