/*
 * Keeps ten lookup tables, each of which turns a Status into a branch number through its ordinal.
 * The first is allocated at its declaration; the other nine are final fields with no initialiser,
 * so the static block allocates and fills each in turn. Every table carries the same numbers
 * (LOADING 1, SUCCESS 2 and ERROR 3), so a switch gets the same branch whichever of them it reads,
 * and the tables differ only in the count of trailing dollar signs in their names.
 */
package com.netease.easybuddy.ui.chatroom;

import com.netease.easybuddy.model.Status;

/**
 * Maps each {@link Status} ordinal to its branch index in a switch.
 */
public final class ChatRoomStatusSwitchMapRepeated {
  /**
   * Sized by Status.values().length, which returns an array of all the constants, so each table
   * has one slot per constant and any ordinal is a valid index.
   */
  public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];
  public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$;
  public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$;
  /**
   * Like every field from the second on, this one is assigned exactly once in the static block
   * below, as Java requires of a static final field declared without an initialiser.
   */
  public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$$;
  public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$$$;
  public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$$$$;
  public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$$$$$;
  public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$$$$$$;
  public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$$$$$$$;
  public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$$$$$$$$;

  static {
    $SwitchMap$com$netease$easybuddy$model$Status[Status.LOADING.ordinal()] = 1;
    $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 2;
    $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 3;
    // The array is assigned before its slots are written, since the field has no value until this
    // line.
    $SwitchMap$com$netease$easybuddy$model$Status$ = new int[Status.values().length];
    $SwitchMap$com$netease$easybuddy$model$Status$[Status.LOADING.ordinal()] = 1;
    $SwitchMap$com$netease$easybuddy$model$Status$[Status.SUCCESS.ordinal()] = 2;
    $SwitchMap$com$netease$easybuddy$model$Status$[Status.ERROR.ordinal()] = 3;
    $SwitchMap$com$netease$easybuddy$model$Status$$ = new int[Status.values().length];
    $SwitchMap$com$netease$easybuddy$model$Status$$[Status.LOADING.ordinal()] = 1;
    $SwitchMap$com$netease$easybuddy$model$Status$$[Status.SUCCESS.ordinal()] = 2;
    $SwitchMap$com$netease$easybuddy$model$Status$$[Status.ERROR.ordinal()] = 3;
    $SwitchMap$com$netease$easybuddy$model$Status$$$ = new int[Status.values().length];
    $SwitchMap$com$netease$easybuddy$model$Status$$$[Status.LOADING.ordinal()] = 1;
    $SwitchMap$com$netease$easybuddy$model$Status$$$[Status.SUCCESS.ordinal()] = 2;
    $SwitchMap$com$netease$easybuddy$model$Status$$$[Status.ERROR.ordinal()] = 3;
    // For example, with SUCCESS at ordinal k, this table's slot k becomes 2, and a switch reading
    // it takes the second numbered branch.
    $SwitchMap$com$netease$easybuddy$model$Status$$$$ = new int[Status.values().length];
    $SwitchMap$com$netease$easybuddy$model$Status$$$$[Status.LOADING.ordinal()] = 1;
    $SwitchMap$com$netease$easybuddy$model$Status$$$$[Status.SUCCESS.ordinal()] = 2;
    $SwitchMap$com$netease$easybuddy$model$Status$$$$[Status.ERROR.ordinal()] = 3;
    $SwitchMap$com$netease$easybuddy$model$Status$$$$$ = new int[Status.values().length];
    $SwitchMap$com$netease$easybuddy$model$Status$$$$$[Status.LOADING.ordinal()] = 1;
    $SwitchMap$com$netease$easybuddy$model$Status$$$$$[Status.SUCCESS.ordinal()] = 2;
    $SwitchMap$com$netease$easybuddy$model$Status$$$$$[Status.ERROR.ordinal()] = 3;
    $SwitchMap$com$netease$easybuddy$model$Status$$$$$$ = new int[Status.values().length];
    $SwitchMap$com$netease$easybuddy$model$Status$$$$$$[Status.LOADING.ordinal()] = 1;
    $SwitchMap$com$netease$easybuddy$model$Status$$$$$$[Status.SUCCESS.ordinal()] = 2;
    $SwitchMap$com$netease$easybuddy$model$Status$$$$$$[Status.ERROR.ordinal()] = 3;
    $SwitchMap$com$netease$easybuddy$model$Status$$$$$$$ = new int[Status.values().length];
    $SwitchMap$com$netease$easybuddy$model$Status$$$$$$$[Status.LOADING.ordinal()] = 1;
    $SwitchMap$com$netease$easybuddy$model$Status$$$$$$$[Status.SUCCESS.ordinal()] = 2;
    $SwitchMap$com$netease$easybuddy$model$Status$$$$$$$[Status.ERROR.ordinal()] = 3;
    $SwitchMap$com$netease$easybuddy$model$Status$$$$$$$$ = new int[Status.values().length];
    $SwitchMap$com$netease$easybuddy$model$Status$$$$$$$$[Status.LOADING.ordinal()] = 1;
    $SwitchMap$com$netease$easybuddy$model$Status$$$$$$$$[Status.SUCCESS.ordinal()] = 2;
    $SwitchMap$com$netease$easybuddy$model$Status$$$$$$$$[Status.ERROR.ordinal()] = 3;
    // This is the last of the ten tables; slots for any other Status constant stay 0 and match no
    // numbered branch.
    $SwitchMap$com$netease$easybuddy$model$Status$$$$$$$$$ = new int[Status.values().length];
    $SwitchMap$com$netease$easybuddy$model$Status$$$$$$$$$[Status.LOADING.ordinal()] = 1;
    $SwitchMap$com$netease$easybuddy$model$Status$$$$$$$$$[Status.SUCCESS.ordinal()] = 2;
    $SwitchMap$com$netease$easybuddy$model$Status$$$$$$$$$[Status.ERROR.ordinal()] = 3;
  }
}
