package com.netease.easybuddy.ui.discover;

import com.android.example.github.AppExecutors;

import androidx.lifecycle.ViewModelProvider;

/**
 * Each setter does one direct field write. The AppExecutors argument is stored in appExecutors.
 */
public final class SendDynamicActivityInjector {
    public static void injectViewModelFactory(SendDynamicActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectTracker(SendDynamicActivity instance, AppExecutors tracker) {
        instance.appExecutors = tracker;
    }
}
