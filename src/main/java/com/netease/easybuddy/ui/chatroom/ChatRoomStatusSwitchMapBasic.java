/*
 * Gives a Status its branch number through its ordinal, using two tables with the same content
 * (LOADING 1, SUCCESS 2, ERROR 3); a switch looks up the ordinal and branches on the result.
 */
package com.netease.easybuddy.ui.chatroom;

import com.netease.easybuddy.model.Status;

/**
 * Maps each {@link Status} ordinal to its branch index in a switch.
 */
public final class ChatRoomStatusSwitchMapBasic {
  public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];
  /**
   * Declared without an initialiser, and allocated in the static block after the first table has
   * been filled.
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
