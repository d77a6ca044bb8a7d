/*
 * Stores the given view model factory straight into a SettingsActivity's viewModelFactory field.
 */
package com.netease.easybuddy.ui.settings;

import androidx.lifecycle.ViewModelProvider;

public final class SettingsActivityInjector {
    public static void injectViewModelFactory(SettingsActivity activity, ViewModelProvider.Factory viewModelFactory) {
        activity.viewModelFactory = viewModelFactory;
    }
}
