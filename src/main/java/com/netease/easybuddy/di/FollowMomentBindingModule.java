/*
 * Declares an injector type for FollowMomentFragment: an AndroidInjector of it, whose nested
 * Builder is an AndroidInjector.Factory for that fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.discover.FollowMomentFragment;

import dagger.android.AndroidInjector;

public abstract class FollowMomentBindingModule {

    public interface FollowMomentSubcomponent extends AndroidInjector<FollowMomentFragment> {

        interface Builder extends AndroidInjector.Factory<FollowMomentFragment> {
        }
    }
}
