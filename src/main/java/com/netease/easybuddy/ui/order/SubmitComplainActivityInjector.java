/*
 * Sets two fields on a SubmitComplainActivity: appExecutors from the AppExecutors passed to
 * injectAccountManager, and viewModelFactory from the factory passed to injectViewModelFactory.
 * Each method touches only its own field, so they can run in either order.
 */
package com.netease.easybuddy.ui.order;

import androidx.lifecycle.ViewModelProvider;

import com.android.example.github.AppExecutors;

public final class SubmitComplainActivityInjector {

    public static void injectAccountManager(SubmitComplainActivity activity, AppExecutors accountManager) {
        activity.appExecutors = accountManager;
    }

    public static void injectViewModelFactory(SubmitComplainActivity activity, ViewModelProvider.Factory accountManager) {
        activity.viewModelFactory = accountManager;
    }


}
