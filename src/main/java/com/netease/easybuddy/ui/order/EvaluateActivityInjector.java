/*
 * Sets an EvaluateActivity's viewModelFactory field to the given ViewModelProvider.Factory,
 * replacing any earlier value.
 */
package com.netease.easybuddy.ui.order;

import androidx.lifecycle.ViewModelProvider;

public final class EvaluateActivityInjector {

    public static void injectViewModelFactory(EvaluateActivity activity, ViewModelProvider.Factory accountManager) {
        activity.viewModelFactory = accountManager;
    }

}
