/*
 * Maps a Status to a branch number through its ordinal, using two tables whose numbers differ for
 * two of the three constants.
 */
package com.netease.easybuddy.ui.chatroom;

import com.netease.easybuddy.model.Status;

/**
 * Maps each {@link Status} ordinal to its branch index in a switch.
 */
public final class ChatRoomStatusSwitchMapOrdered {
  public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];
  public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$;

  static {
    $SwitchMap$com$netease$easybuddy$model$Status[Status.LOADING.ordinal()] = 1;
    // In this table ERROR gets 2 and SUCCESS 3, while the second table gives SUCCESS 2 and ERROR
    // 3; LOADING is 1 in both, so SUCCESS reads 3 from this table but 2 from the next.
    $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 2;
    $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 3;
    $SwitchMap$com$netease$easybuddy$model$Status$ = new int[Status.values().length];
    $SwitchMap$com$netease$easybuddy$model$Status$[Status.LOADING.ordinal()] = 1;
    $SwitchMap$com$netease$easybuddy$model$Status$[Status.SUCCESS.ordinal()] = 2;
    $SwitchMap$com$netease$easybuddy$model$Status$[Status.ERROR.ordinal()] = 3;
  }
}
