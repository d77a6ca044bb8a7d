/*
 * Holds eight Status lookup tables indexed by ordinal, but they do not all hold the same content.
 * The first two map only SUCCESS to 1 and ERROR to 2, so LOADING reads 0 there. The third to sixth
 * tables and the last use LOADING 1, SUCCESS 2 and ERROR 3, while the seventh puts ERROR at 2 and
 * SUCCESS at 3. The number a constant yields therefore depends on which table is read.
 */
package com.netease.easybuddy.ui.chatroom;

import com.netease.easybuddy.model.Status;

/**
 * Maps each {@link Status} ordinal to its branch index in a switch.
 */
public final class ChatRoomStatusSwitchMapSet {
  public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];
  /**
   * This field and every one after it has no initialiser, so the static block assigns each exactly
   * once, right after the previous table's entries are written.
   */
  public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$;
  public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$;
  public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$$;
  public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$$$;
  public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$$$$;
  public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$$$$$;
  public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$$$$$$;

  static {
    // LOADING is never assigned in this table, so its slot keeps the int default 0, which matches
    // neither 1 nor 2.
    $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 1;
    $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 2;
    $SwitchMap$com$netease$easybuddy$model$Status$ = new int[Status.values().length];
    $SwitchMap$com$netease$easybuddy$model$Status$[Status.SUCCESS.ordinal()] = 1;
    $SwitchMap$com$netease$easybuddy$model$Status$[Status.ERROR.ordinal()] = 2;
    // From this table on, LOADING is included and gets 1.
    $SwitchMap$com$netease$easybuddy$model$Status$$ = new int[Status.values().length];
    $SwitchMap$com$netease$easybuddy$model$Status$$[Status.LOADING.ordinal()] = 1;
    $SwitchMap$com$netease$easybuddy$model$Status$$[Status.SUCCESS.ordinal()] = 2;
    $SwitchMap$com$netease$easybuddy$model$Status$$[Status.ERROR.ordinal()] = 3;
    $SwitchMap$com$netease$easybuddy$model$Status$$$ = new int[Status.values().length];
    $SwitchMap$com$netease$easybuddy$model$Status$$$[Status.LOADING.ordinal()] = 1;
    $SwitchMap$com$netease$easybuddy$model$Status$$$[Status.SUCCESS.ordinal()] = 2;
    $SwitchMap$com$netease$easybuddy$model$Status$$$[Status.ERROR.ordinal()] = 3;
    $SwitchMap$com$netease$easybuddy$model$Status$$$$ = new int[Status.values().length];
    $SwitchMap$com$netease$easybuddy$model$Status$$$$[Status.LOADING.ordinal()] = 1;
    $SwitchMap$com$netease$easybuddy$model$Status$$$$[Status.SUCCESS.ordinal()] = 2;
    $SwitchMap$com$netease$easybuddy$model$Status$$$$[Status.ERROR.ordinal()] = 3;
    $SwitchMap$com$netease$easybuddy$model$Status$$$$$ = new int[Status.values().length];
    $SwitchMap$com$netease$easybuddy$model$Status$$$$$[Status.LOADING.ordinal()] = 1;
    $SwitchMap$com$netease$easybuddy$model$Status$$$$$[Status.SUCCESS.ordinal()] = 2;
    $SwitchMap$com$netease$easybuddy$model$Status$$$$$[Status.ERROR.ordinal()] = 3;
    // For example, ERROR reads 2 here but 3 from the tables before and after, and SUCCESS reads 3
    // here against 2 in those neighbouring tables.
    $SwitchMap$com$netease$easybuddy$model$Status$$$$$$ = new int[Status.values().length];
    $SwitchMap$com$netease$easybuddy$model$Status$$$$$$[Status.LOADING.ordinal()] = 1;
    $SwitchMap$com$netease$easybuddy$model$Status$$$$$$[Status.ERROR.ordinal()] = 2;
    $SwitchMap$com$netease$easybuddy$model$Status$$$$$$[Status.SUCCESS.ordinal()] = 3;
    // The last table, allocated like the others with one slot per Status constant before its
    // entries are set.
    $SwitchMap$com$netease$easybuddy$model$Status$$$$$$$ = new int[Status.values().length];
    $SwitchMap$com$netease$easybuddy$model$Status$$$$$$$[Status.LOADING.ordinal()] = 1;
    $SwitchMap$com$netease$easybuddy$model$Status$$$$$$$[Status.SUCCESS.ordinal()] = 2;
    $SwitchMap$com$netease$easybuddy$model$Status$$$$$$$[Status.ERROR.ordinal()] = 3;
  }
}
