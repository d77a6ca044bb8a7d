/*
 * Static setters assign a ViewModelProvider.Factory and an ImageLoader to the matching fields of a
 * given BaseFragment. Each call replaces the field's current value.
 */
package com.netease.easybuddy.ui.base;

import androidx.lifecycle.ViewModelProvider;

import com.netease.easybuddy.util.ImageLoader;

public final class BaseFragmentMembersInjector {
    public static void setViewModelFactory(final BaseFragment baseFragment, final ViewModelProvider.Factory viewModelFactory) {
        baseFragment.viewModelFactory = viewModelFactory;
    }

    public static void setUtil(final BaseFragment baseFragment, final ImageLoader imageLoader) {
        baseFragment.imageLoader = imageLoader;
    }
}
