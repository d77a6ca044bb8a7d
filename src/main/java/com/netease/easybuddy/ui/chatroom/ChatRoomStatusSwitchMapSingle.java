package com.netease.easybuddy.ui.chatroom;

import com.netease.easybuddy.model.Status;

/**
 * Maps each {@link Status} ordinal to its branch index in a switch.
 */
public final class ChatRoomStatusSwitchMapSingle {
  /**
   * Numbering starts at 1, so any Status constant not listed below stays 0 and matches no branch.
   */
  public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];

  static {
    $SwitchMap$com$netease$easybuddy$model$Status[Status.LOADING.ordinal()] = 1;
    $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 2;
    $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 3;
  }
}
