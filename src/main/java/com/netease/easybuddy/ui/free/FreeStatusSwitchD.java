/*
 * Three ordinal-to-case tables for switches over Status. The first maps ERROR to 1 and SUCCESS to
 * 2, leaving LOADING at 0. The second and third map LOADING, SUCCESS and ERROR to 1, 2 and 3.
 */
package com.netease.easybuddy.ui.free;

import com.netease.easybuddy.model.Status;

public final class FreeStatusSwitchD {
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$;
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$;

    static {
        // This table numbers ERROR before SUCCESS, the reverse of the other two. The numbers need
        // only agree with the switch that reads this particular table.
        $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.ERROR.ordinal()] = 3;
        $SwitchMap$com$netease$easybuddy$model$Status$$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$$[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$$[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$$[Status.ERROR.ordinal()] = 3;
    }
}
