package com.netease.easybuddy.ui.chatroom;

import com.netease.easybuddy.model.Status;

/**
 * Maps each {@link Status} ordinal to its branch index in a switch.
 */
public final class ChatRoomStatusSwitchMapPair {
  public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];

  static {
    // Only SUCCESS and ERROR are mapped. LOADING keeps the default 0 and so falls to no numbered
    // branch.
    $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 1;
    $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 2;
  }
}
