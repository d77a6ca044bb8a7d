/*
 * Maps Status ordinals to the branch numbers SUCCESS 1, ERROR 2 and LOADING 3 for one Kotlin when
 * site. The array is sized from Status.values().length, and any unlisted ordinal reads 0.
 */
package com.netease.easybuddy.ui.order;

import com.netease.easybuddy.model.Status;

// Ordinal-to-branch lookup table used by a Kotlin "when" expression over Status.
@kotlin.Metadata(bv = {1, 0, 3}, k = 3, mv = {1, 1, 13})
public final class OrderStatusSwitchMap {
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];

    static {
        $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.LOADING.ordinal()] = 3;
    }
}
