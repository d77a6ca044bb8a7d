/*
 * Maps a Status to a branch number through its ordinal, using two tables with identical contents;
 * for example, ERROR reads back as 3 from both, whatever its ordinal is.
 */
package com.netease.easybuddy.ui.buddycoupon;

import com.netease.easybuddy.model.Status;

/**
 * Maps each {@link Status} ordinal to its branch index in a switch.
 */
public final class BuddyCouponStatusSwitchMapAlt {
  public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];
  public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$;

  static {
    $SwitchMap$com$netease$easybuddy$model$Status[Status.LOADING.ordinal()] = 1;
    $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 2;
    $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 3;
    // Sized by Status.values().length like the first table, so every ordinal is a valid index and
    // no lookup can go out of range.
    $SwitchMap$com$netease$easybuddy$model$Status$ = new int[Status.values().length];
    $SwitchMap$com$netease$easybuddy$model$Status$[Status.LOADING.ordinal()] = 1;
    $SwitchMap$com$netease$easybuddy$model$Status$[Status.SUCCESS.ordinal()] = 2;
    $SwitchMap$com$netease$easybuddy$model$Status$[Status.ERROR.ordinal()] = 3;
  }
}
