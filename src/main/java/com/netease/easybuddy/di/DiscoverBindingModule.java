/*
 * Declares an AndroidInjector type for DiscoverFragment, whose nested Builder is an
 * AndroidInjector.Factory taking that fragment and returning its injector.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.discover.DiscoverFragment;

import dagger.android.AndroidInjector;

public abstract class DiscoverBindingModule {

    public interface DiscoverSubcomponent extends AndroidInjector<DiscoverFragment> {

        interface Builder extends AndroidInjector.Factory<DiscoverFragment> {
        }
    }
}
