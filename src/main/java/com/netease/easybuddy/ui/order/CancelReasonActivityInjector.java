/*
 * Sets a CancelReasonActivity's viewModelFactory field to the given ViewModelProvider.Factory,
 * replacing any earlier value.
 */
package com.netease.easybuddy.ui.order;

import androidx.lifecycle.ViewModelProvider;

public final class CancelReasonActivityInjector {

    public static void injectViewModelFactory(CancelReasonActivity activity, ViewModelProvider.Factory accountManager) {
        activity.viewModelFactory = accountManager;
    }

}
