/*
 * Holds two tables that map Status ordinals to the same case numbers: LOADING 1, SUCCESS 2 and
 * ERROR 3. Any Status constant not listed reads 0 in both tables.
 */
package com.netease.easybuddy.ui.msg;

import com.netease.easybuddy.model.Status;

// Ordinal lookup tables for when-expressions over Status.
public final class StatusSwitchMapPair {
  public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];
  /**
   * This field is final but has no initializer, so the static block assigns it. It gets its own
   * array of the same length rather than sharing the first one, so writing to one table never
   * changes the other.
   */
  public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$;

  static {
    $SwitchMap$com$netease$easybuddy$model$Status[Status.LOADING.ordinal()] = 1;
    $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 2;
    $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 3;
    $SwitchMap$com$netease$easybuddy$model$Status$ = new int[Status.values().length];
    $SwitchMap$com$netease$easybuddy$model$Status$[Status.LOADING.ordinal()] = 1;
    $SwitchMap$com$netease$easybuddy$model$Status$[Status.SUCCESS.ordinal()] = 2;
    $SwitchMap$com$netease$easybuddy$model$Status$[Status.ERROR.ordinal()] = 3;
  }
}
