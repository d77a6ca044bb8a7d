/*
 * Declares an injector type for CustomServiceFragment: an AndroidInjector of it, with a nested
 * Builder that is an AndroidInjector.Factory for that fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.msg.CustomServiceFragment;

import dagger.android.AndroidInjector;

public abstract class CustomServiceBindingModule {

    public interface CustomServiceSubcomponent extends AndroidInjector<CustomServiceFragment> {

        interface Builder extends AndroidInjector.Factory<CustomServiceFragment> {
        }
    }
}
