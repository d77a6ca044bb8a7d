/*
 * Maps Status ordinals to case numbers: LOADING to 1, SUCCESS to 2 and ERROR to 3. Any other
 * constant keeps the array default 0.
 */
package com.netease.easybuddy.ui.msg;

import com.netease.easybuddy.model.Status;

// Ordinal lookup table for when-expressions over Status.
public final class StatusSwitchMap2 {
  public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];

  static {
    $SwitchMap$com$netease$easybuddy$model$Status[Status.LOADING.ordinal()] = 1;
    $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 2;
    $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 3;
  }
}
