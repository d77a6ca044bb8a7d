/*
 * Declares an injector type for FullscreenImageFragment: an AndroidInjector of it, whose nested
 * Builder is an AndroidInjector.Factory for the same fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.my.FullscreenImageFragment;

import dagger.android.AndroidInjector;

public abstract class FullscreenImageBindingModule {

    public interface FullscreenImageSubcomponent extends AndroidInjector<FullscreenImageFragment> {

        interface Builder extends AndroidInjector.Factory<FullscreenImageFragment> {
        }
    }
}
