/*
 * Holds two tables that map Status ordinals to LOADING 1, ERROR 2 and SUCCESS 3. This order
 * differs from StatusSwitchMap2 and StatusSwitchMapPair, so case numbers from these tables cannot
 * be used with theirs.
 */
package com.netease.easybuddy.ui.msg;

import com.netease.easybuddy.model.Status;

// Ordinal lookup tables for when-expressions over Status.
public final class StatusSwitchMaps {
  public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];
  public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$;

  static {
    $SwitchMap$com$netease$easybuddy$model$Status[Status.LOADING.ordinal()] = 1;
    // Example: looking up ERROR here gives 2, while StatusSwitchMap2 gives ERROR 3.
    $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 2;
    $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 3;
    $SwitchMap$com$netease$easybuddy$model$Status$ = new int[Status.values().length];
    $SwitchMap$com$netease$easybuddy$model$Status$[Status.LOADING.ordinal()] = 1;
    $SwitchMap$com$netease$easybuddy$model$Status$[Status.ERROR.ordinal()] = 2;
    $SwitchMap$com$netease$easybuddy$model$Status$[Status.SUCCESS.ordinal()] = 3;
  }
}
