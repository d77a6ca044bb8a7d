/*
 * Looks up a case number by Status ordinal: LOADING gives 1, SUCCESS gives 2, ERROR gives 3. It
 * has one slot per constant, and slots not set stay 0.
 */
package com.netease.easybuddy.ui.vip;

import com.netease.easybuddy.model.Status;

import kotlin.Metadata;

/**
 * Case indices used by switches over {@link Status}.
 */
@Metadata(bv = {1, 0, 3}, k = 3, mv = {1, 1, 13})
public final class VipStatusMapTwo {
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];

    static {
        $SwitchMap$com$netease$easybuddy$model$Status[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 3;
    }
}
