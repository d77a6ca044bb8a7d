package com.netease.easybuddy.ui.buddycoupon;

import com.netease.easybuddy.model.Status;

/**
 * Maps each {@link Status} ordinal to its branch index in a switch.
 */
public final class BuddyCouponStatusSwitchMapSingle {
  /**
   * Values run 1 to 3. Any unlisted Status constant stays 0 and reaches no numbered branch.
   */
  public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];

  static {
    $SwitchMap$com$netease$easybuddy$model$Status[Status.LOADING.ordinal()] = 1;
    $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 2;
    $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 3;
  }
}
