/*
 * Turns a NetworkStateEnum value into a branch number for a switch: the constant's ordinal indexes
 * the table below, which gives 1 for RUNNING, 2 for FAILED and 3 for NO_MORE.
 */
package com.netease.easybuddy.ui.buddy.adapter;

import com.netease.easybuddy.model.NetworkStateEnum;

/**
 * Maps each {@link NetworkStateEnum} ordinal to its branch index in a switch.
 */
public final class NetworkStateSwitchMap {
  /**
   * Has one slot per constant, and any constant not assigned below keeps the int default 0.
   */
  public static final int[] $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum = new int[NetworkStateEnum.values().length];

  static {
    $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum[NetworkStateEnum.RUNNING.ordinal()] = 1;
    $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum[NetworkStateEnum.FAILED.ordinal()] = 2;
    $SwitchMap$com$netease$easybuddy$model$NetworkStateEnum[NetworkStateEnum.NO_MORE.ordinal()] = 3;
  }
}
