/*
 * Holds seven tables indexed by Status ordinal, one per switch, each turning a Status constant
 * into a case number. Three mappings recur: SUCCESS 1 and ERROR 2 only; SUCCESS 1, ERROR 2 and
 * LOADING 3; and LOADING 1, SUCCESS 2 and ERROR 3. Any constant that a table leaves unset reads 0
 * and matches no case.
 */
package com.netease.easybuddy.ui.buddy;

import com.netease.easybuddy.model.Status;

// Case indices used by switches over Status.
public final class StatusSwitchMaps {
    /**
     * Only this table is allocated at declaration. The other six are left unset there and are
     * allocated in the static block before use.
     */
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$;
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$;
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$$;
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$$$;
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$$$$;
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status$$$$$$;

    static {
        // LOADING is not set in this table, so it reads 0 and matches neither case 1 nor case 2.
        $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$[Status.ERROR.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$$[Status.ERROR.ordinal()] = 2;
        // Because LOADING is set to 3, a lookup for LOADING here gives 3 rather than 0.
        $SwitchMap$com$netease$easybuddy$model$Status$$[Status.LOADING.ordinal()] = 3;
        $SwitchMap$com$netease$easybuddy$model$Status$$$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$$$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$$$[Status.ERROR.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$$$$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$$$$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$$$$[Status.ERROR.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$$$$[Status.LOADING.ordinal()] = 3;
        $SwitchMap$com$netease$easybuddy$model$Status$$$$$ = new int[Status.values().length];
        // The order changes here: LOADING is case 1 and SUCCESS is case 2. The same constant can
        // have different numbers in different tables, so each switch must read its own table.
        $SwitchMap$com$netease$easybuddy$model$Status$$$$$[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$$$$$[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$$$$$[Status.ERROR.ordinal()] = 3;
        $SwitchMap$com$netease$easybuddy$model$Status$$$$$$ = new int[Status.values().length];
        $SwitchMap$com$netease$easybuddy$model$Status$$$$$$[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status$$$$$$[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$model$Status$$$$$$[Status.ERROR.ordinal()] = 3;
    }
}
