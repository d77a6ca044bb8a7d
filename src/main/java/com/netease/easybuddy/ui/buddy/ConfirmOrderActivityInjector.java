/*
 * Static setters fill a ConfirmOrderActivity's appExecutors, viewModelFactory and imManager fields
 * with the given AppExecutors, ViewModelProvider.Factory and YunxinService. Each call overwrites
 * its field.
 */
package com.netease.easybuddy.ui.buddy;

import androidx.lifecycle.ViewModelProvider;

import com.android.example.github.AppExecutors;
import com.netease.easybuddy.im.YunxinService;

public final class ConfirmOrderActivityInjector {
    /**
     * Stores the given AppExecutors in the activity's appExecutors field.
     */
    public static void setImageLoader(final ConfirmOrderActivity confirmOrderActivity, final AppExecutors appExecutors) {
        confirmOrderActivity.appExecutors = appExecutors;
    }
    
    public static void setViewModelFactory(final ConfirmOrderActivity confirmOrderActivity, final ViewModelProvider.Factory viewModelFactory) {
        confirmOrderActivity.viewModelFactory = viewModelFactory;
    }

    public static void setImManager(final ConfirmOrderActivity confirmOrderActivity, final YunxinService imManager) {
        confirmOrderActivity.imManager = imManager;
    }
}
