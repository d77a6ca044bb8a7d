/*
 * Holds eight lookup tables, one per switch, that turn an enum constant's ordinal into a case
 * number: six over Status, one over TimeUnit and one over WXPayStatus. All eight are filled once
 * in the static initializer. Slots that are not set keep 0, so those constants match none of the
 * listed cases.
 */
package com.netease.easybuddy.ui.buddy;

import com.netease.easybuddy.model.Status;
import com.netease.easybuddy.wxapi.WXPayStatus;

import java.util.concurrent.TimeUnit;

// Case indices used by switches over Status, TimeUnit and WXPayStatus.
public final class BuddyEnumSwitchMaps {
    /**
     * This table is created in its declaration, which runs before the static block, so the first
     * store at index SUCCESS finds a ready array. Only SUCCESS is mapped here, to 1.
     */
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];
    /**
     * This field is left unassigned at declaration, and the static block must create it before
     * storing anything into it.
     */
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$;
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$;
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$$;
    public static final int[] $SwitchMap$java$util$concurrent$TimeUnit;
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$$$;
    public static final int[] $SwitchMap$com$netease$easybuddy$wxapi$WXPayStatus;
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$$$$;

    static {
        $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 1;
        // Each later table follows the same pattern: allocate an array of the enum's
        // values().length, then set the listed constants.
        $SwitchMap$com$netease$easybuddy$model$Status$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.ERROR.ordinal()] = 2;
        // LOADING gets 3 here, so a switch using this table reads SUCCESS as case 1, ERROR as case
        // 2 and LOADING as case 3.
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.LOADING.ordinal()] = 3;
        $SwitchMap$com$netease$easybuddy$model$Status$$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$$$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$$$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$$$[Status.ERROR.ordinal()] = 2;
        // TimeUnit has seven constants, so this table has seven slots. Only HOURS (1) and DAYS (2)
        // are set, so SECONDS, for example, reads 0.
        $SwitchMap$java$util$concurrent$TimeUnit = new int[TimeUnit.values().length];
        $SwitchMap$java$util$concurrent$TimeUnit[TimeUnit.HOURS.ordinal()] = 1;
        $SwitchMap$java$util$concurrent$TimeUnit[TimeUnit.DAYS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$$$$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$$$$[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$$$$[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$$$$[Status.ERROR.ordinal()] = 3;
        // SUCCESS, FAILED and CANCELED map to 1, 2 and 3, and any WXPayStatus constant not listed
        // reads 0.
        $SwitchMap$com$netease$easybuddy$wxapi$WXPayStatus = new int[WXPayStatus.values().length];
        $SwitchMap$com$netease$easybuddy$wxapi$WXPayStatus[WXPayStatus.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$wxapi$WXPayStatus[WXPayStatus.FAILED.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$wxapi$WXPayStatus[WXPayStatus.CANCELED.ordinal()] = 3;
        // This table uses the LOADING 1, SUCCESS 2, ERROR 3 order, which differs from the table
        // above that starts with SUCCESS.
        $SwitchMap$com$netease$easybuddy$model$Status$$$$$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$$$$$[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$$$$$[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$$$$$[Status.ERROR.ordinal()] = 3;
    }
}
