/*
 * Converts a Status into a switch branch number through its ordinal, using two tables that hold
 * the same mapping: LOADING gives 1, SUCCESS 2 and ERROR 3, so a switch takes the same branch
 * whichever table it reads.
 */
package com.netease.easybuddy.ui.buddycoupon;

import com.netease.easybuddy.model.Status;

/**
 * Maps each {@link Status} ordinal to its branch index in a switch.
 */
public final class BuddyCouponStatusSwitchMap {
  public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];
  public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$;

  static {
    $SwitchMap$com$netease$easybuddy$model$Status[Status.LOADING.ordinal()] = 1;
    $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 2;
    $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 3;
    // Allocated here because the final field has no initialiser, and any Status constant other
    // than the three listed keeps 0.
    $SwitchMap$com$netease$easybuddy$model$Status$ = new int[Status.values().length];
    $SwitchMap$com$netease$easybuddy$model$Status$[Status.LOADING.ordinal()] = 1;
    $SwitchMap$com$netease$easybuddy$model$Status$[Status.SUCCESS.ordinal()] = 2;
    $SwitchMap$com$netease$easybuddy$model$Status$[Status.ERROR.ordinal()] = 3;
  }
}
