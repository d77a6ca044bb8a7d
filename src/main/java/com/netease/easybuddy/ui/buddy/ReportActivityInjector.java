/*
 * Static setters place a ViewModelProvider.Factory and an AppExecutors in a ReportActivity's
 * viewModelFactory and appExecutors fields. The two calls write different fields, so they can run
 * in either order.
 */
package com.netease.easybuddy.ui.buddy;

import androidx.lifecycle.ViewModelProvider;

import com.android.example.github.AppExecutors;

public final class ReportActivityInjector {

    public static void setViewModelFactory(final ReportActivity reportActivity, final ViewModelProvider.Factory viewModelFactory) {
        reportActivity.viewModelFactory = viewModelFactory;
    }
    
    public static void setImageLoader(final ReportActivity reportActivity, final AppExecutors appExecutors) {
        reportActivity.appExecutors = appExecutors;
    }
}
