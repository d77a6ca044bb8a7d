/*
 * Keeps three Status lookup tables, each indexed by a constant's ordinal and filled with the same
 * numbers: 1 for LOADING, 2 for SUCCESS and 3 for ERROR. A switch over Status reads one of them
 * and branches on the stored number.
 */
package com.netease.easybuddy.ui.buddycoupon;

import com.netease.easybuddy.model.Status;

/**
 * Maps each {@link Status} ordinal to its branch index in a switch.
 */
public final class BuddyCouponStatusSwitchMapTriple {
  public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];
  public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$;
  public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$;

  static {
    $SwitchMap$com$netease$easybuddy$model$Status[Status.LOADING.ordinal()] = 1;
    $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 2;
    $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 3;
    // The second and third tables get their arrays only here in the static block, in declaration
    // order, so both are filled once class initialisation has finished.
    $SwitchMap$com$netease$easybuddy$model$Status$ = new int[Status.values().length];
    $SwitchMap$com$netease$easybuddy$model$Status$[Status.LOADING.ordinal()] = 1;
    $SwitchMap$com$netease$easybuddy$model$Status$[Status.SUCCESS.ordinal()] = 2;
    $SwitchMap$com$netease$easybuddy$model$Status$[Status.ERROR.ordinal()] = 3;
    $SwitchMap$com$netease$easybuddy$model$Status$$ = new int[Status.values().length];
    $SwitchMap$com$netease$easybuddy$model$Status$$[Status.LOADING.ordinal()] = 1;
    $SwitchMap$com$netease$easybuddy$model$Status$$[Status.SUCCESS.ordinal()] = 2;
    $SwitchMap$com$netease$easybuddy$model$Status$$[Status.ERROR.ordinal()] = 3;
  }
}
