/*
 * Declares an injector type for FollowerListFragment, an AndroidInjector of it, with a nested
 * Builder that is an AndroidInjector.Factory for that fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.buddycoupon.FollowerListFragment;

import dagger.android.AndroidInjector;

public abstract class FollowerListBindingModule {

    public interface FollowerListSubcomponent extends AndroidInjector<FollowerListFragment> {

        interface Builder extends AndroidInjector.Factory<FollowerListFragment> {
        }
    }
}
