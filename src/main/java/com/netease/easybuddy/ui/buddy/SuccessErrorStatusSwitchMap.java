/*
 * One table indexed by Status ordinal maps SUCCESS to 1 and ERROR to 2. LOADING and any other
 * constant stay 0 and match neither case.
 */
package com.netease.easybuddy.ui.buddy;

import com.netease.easybuddy.model.Status;

// Case indices used by switches over Status.
public final class SuccessErrorStatusSwitchMap {
    public static final int[] $SwitchMap$com$netease$easybuddy$model$Status = new int[Status.values().length];

    static {
        $SwitchMap$com$netease$easybuddy$model$Status[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$model$Status[Status.ERROR.ordinal()] = 2;
    }
}
