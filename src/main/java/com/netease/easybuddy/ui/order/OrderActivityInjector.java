/*
 * Sets an OrderActivity's viewModelFactory field to the given ViewModelProvider.Factory, replacing
 * any earlier value.
 */
package com.netease.easybuddy.ui.order;

import androidx.lifecycle.ViewModelProvider;

public final class OrderActivityInjector {

    public static void injectViewModelFactory(OrderActivity activity, ViewModelProvider.Factory accountManager) {
        activity.viewModelFactory = accountManager;
    }
}
