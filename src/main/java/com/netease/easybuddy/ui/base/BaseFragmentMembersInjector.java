package com.netease.easybuddy.ui.base;

import androidx.lifecycle.w;

import com.netease.easybuddy.util.ImageLoader;

/**
 * Writes injected values into BaseFragment fields. Each call replaces the previous value.
 */
public final class BaseFragmentMembersInjector {
    public static void setViewModelFactory(final BaseFragment baseFragment, final w.b_2 viewModelFactory) {
        baseFragment.viewModelFactory = viewModelFactory;
    }

    public static void setUtil(final BaseFragment baseFragment, final ImageLoader imageLoader) {
        baseFragment.imageLoader = imageLoader;
    }
}
