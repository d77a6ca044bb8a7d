/*
 * Stores a supplied ViewModelProvider.Factory into a FollowerListActivity's viewModelFactory
 * field, overwriting any earlier value.
 */
package com.netease.easybuddy.ui.my;

import androidx.lifecycle.ViewModelProvider;

public final class FollowerListActivityInjector {

    public static void injectViewModelFactory(FollowerListActivity activity, ViewModelProvider.Factory accountManager) {
        activity.viewModelFactory = accountManager;
    }
}
