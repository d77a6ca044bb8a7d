/*
 * Declares an AndroidInjector type for LikeFragment, with a nested Builder that is an
 * AndroidInjector.Factory creating the injector from that fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.discover.LikeFragment;

import dagger.android.AndroidInjector;

public abstract class LikeBindingModule {

    public interface LikeSubcomponent extends AndroidInjector<LikeFragment> {

        interface Builder extends AndroidInjector.Factory<LikeFragment> {
        }
    }
}
