/*
 * Static setters that each write one dependency straight into a matching WebViewActivity field,
 * with no null check; none reads another's field, so they can run in any order, but each needs a
 * non-null activity or the assignment throws NullPointerException.
 */
package com.netease.easybuddy.ui.common;

import com.android.example.github.AppExecutors;
import com.netease.easybuddy.api.ApiService;
import com.netease.filepicker.FilePickerClient;

import androidx.lifecycle.ViewModelProvider;

public final class WebViewActivityInjector {
    public static void injectApi(WebViewActivity instance, ApiService api) {
        instance.apiService = api;
    }

    public static void injectViewModelFactory(WebViewActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * The AppExecutors argument is stored in appExecutors.
     */
    public static void injectShareClient(WebViewActivity instance, AppExecutors tracker) {
        instance.appExecutors = tracker;
    }

    public static void injectFilePickerClient(WebViewActivity instance, FilePickerClient filePickerClient) {
        instance.filePickerClient = filePickerClient;
    }
}
