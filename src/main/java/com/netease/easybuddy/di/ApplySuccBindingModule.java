/*
 * Declares an injector type for ApplySuccFragment, an AndroidInjector of it, with a nested Builder
 * that is an AndroidInjector.Factory for that fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.apply.ApplySuccFragment;

import dagger.android.AndroidInjector;

public abstract class ApplySuccBindingModule {

    public interface ApplySuccSubcomponent extends AndroidInjector<ApplySuccFragment> {

        interface Builder extends AndroidInjector.Factory<ApplySuccFragment> {
        }
    }
}
