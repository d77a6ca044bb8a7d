package com.netease.easybuddy.ui.discover;

import com.a.a.a.a_2;

import androidx.lifecycle.ViewModelProvider;

/**
 * Each setter does one direct field write. The a_2 argument is stored in appExecutors.
 */
public final class SendDynamicActivityInjector {
    public static void injectViewModelFactory(SendDynamicActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectTracker(SendDynamicActivity instance, a_2 tracker) {
        instance.appExecutors = tracker;
    }
}
