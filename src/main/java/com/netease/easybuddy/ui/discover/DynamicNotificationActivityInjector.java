/*
 * Stores a ViewModelProvider.Factory in DynamicNotificationActivity's viewModelFactory field in
 * one direct write, with no null check.
 */
package com.netease.easybuddy.ui.discover;

import androidx.lifecycle.ViewModelProvider;

public final class DynamicNotificationActivityInjector {
    public static void injectViewModelFactory(DynamicNotificationActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
