/*
 * Writes the given ViewModelProvider.Factory into a RefundActivity's viewModeFactory field,
 * overwriting any earlier value.
 */
package com.netease.easybuddy.ui.order;

import androidx.lifecycle.ViewModelProvider;

public final class RefundActivityInjector {

    public static void injectViewModelFactory(RefundActivity activity, ViewModelProvider.Factory accountManager) {
        activity.viewModeFactory = accountManager;
    }

}
