/*
 * Writes the given view model factory into a BindAccountActivity's viewModelFactory field,
 * replacing any earlier value.
 */
package com.netease.easybuddy.ui.settings;

import androidx.lifecycle.ViewModelProvider;

public final class BindAccountActivityInjector {
    public static void injectViewModelFactory(BindAccountActivity activity, ViewModelProvider.Factory viewModelFactory) {
        activity.viewModelFactory = viewModelFactory;
    }
}
