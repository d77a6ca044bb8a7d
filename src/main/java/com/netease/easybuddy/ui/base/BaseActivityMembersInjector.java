/*
 * Static setters write injected dependencies straight into a BaseActivity's fields: the fragment
 * injector, a ViewModelProvider.Factory into modelFactory, and an ImageLoader into imageLoader.
 * Each call overwrites whatever the field held before.
 */
package com.netease.easybuddy.ui.base;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.netease.easybuddy.util.ImageLoader;

import dagger.android.DispatchingAndroidInjector;

public final class BaseActivityMembersInjector {

    public static void setFragmentInjector(final BaseActivity baseActivity, final DispatchingAndroidInjector<Fragment> fragmentInjector) {
        baseActivity.fragmentInjector = fragmentInjector;
    }
    
    public static void setViewModelFactory(final BaseActivity baseActivity, final ViewModelProvider.Factory viewModelFactory) {
        baseActivity.modelFactory = viewModelFactory;
    }

    /**
     * Writes the given ImageLoader into the activity's imageLoader field.
     */
    public static void setUtil(final BaseActivity baseActivity, final ImageLoader imageLoader) {
        baseActivity.imageLoader = imageLoader;
    }
}
