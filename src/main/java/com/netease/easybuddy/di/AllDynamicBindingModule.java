/*
 * Declares an AndroidInjector for AllDynamicActivity plus the factory interface that creates such
 * injectors.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.discover.AllDynamicActivity;

import dagger.android.AndroidInjector;

public abstract class AllDynamicBindingModule {
    public interface AllDynamicSubcomponent extends AndroidInjector<AllDynamicActivity> {
        interface Builder extends AndroidInjector.Factory<AllDynamicActivity> { }
    }
}
