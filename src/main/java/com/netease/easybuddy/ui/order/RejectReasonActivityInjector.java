/*
 * Sets a RejectReasonActivity's viewModelFactory field to the given ViewModelProvider.Factory,
 * replacing any earlier value.
 */
package com.netease.easybuddy.ui.order;

import androidx.lifecycle.ViewModelProvider;

public final class RejectReasonActivityInjector {

    public static void injectViewModelFactory(RejectReasonActivity activity, ViewModelProvider.Factory accountManager) {
        activity.viewModelFactory = accountManager;
    }

}
