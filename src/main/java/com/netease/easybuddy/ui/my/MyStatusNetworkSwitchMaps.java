/*
 * Keeps five int tables over Status, each mapping a constant's ordinal to the branch number that
 * one Kotlin when site uses. The static block creates each table before writing its entries,
 * because the last four fields are blank finals assigned only there. Any constant that a table
 * leaves out reads 0 and so hits no numbered branch.
 */
package com.netease.easybuddy.ui.my;

import com.netease.easybuddy.model.Status;

// Ordinal-to-branch lookup tables used by Kotlin "when" expressions over Status.
@kotlin.Metadata(bv = {1, 0, 3}, k = 3, mv = {1, 1, 13})
public final class MyStatusNetworkSwitchMaps {
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$;
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$;
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$$;
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$$$;

    static {
        // LOADING is numbered first here, so branch 1 means loading in this table but success in
        // the others; the numbers only have meaning within each table.
        $SwitchMap$com$netease$easybuddy$model$Status[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 3;
        // Only SUCCESS and ERROR are numbered; LOADING reads 0.
        $SwitchMap$com$netease$easybuddy$model$Status$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.ERROR.ordinal()] = 2;
        // This table and the next two hold identical values but are separate arrays, one per when
        // site.
        $SwitchMap$com$netease$easybuddy$model$Status$$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$$[Status.ERROR.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$$[Status.LOADING.ordinal()] = 3;
        $SwitchMap$com$netease$easybuddy$model$Status$$$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$$$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$$$[Status.ERROR.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$$$[Status.LOADING.ordinal()] = 3;
        $SwitchMap$com$netease$easybuddy$model$Status$$$$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$$$$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$$$$[Status.ERROR.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$$$$[Status.LOADING.ordinal()] = 3;
    }
}
