package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.discover.LikeFragment;

import dagger.android.AndroidInjector;

public abstract class DiscoverAkBindingModule {

    /**
     * Injects LikeFragment. Builder creates one injector for each fragment instance handed over.
     */
    public interface DiscoverAkSubcomponent extends AndroidInjector<LikeFragment> {

        interface Builder extends AndroidInjector.Factory<LikeFragment> {
        }
    }
}
