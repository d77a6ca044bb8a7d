/*
 * Declares an AndroidInjector for ApplyFragment and the nested factory interface that creates such
 * injectors for a fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.apply.ApplyFragment;

import dagger.android.AndroidInjector;

public abstract class ApplyBindingModule {

    public interface ApplySubcomponent extends AndroidInjector<ApplyFragment> {

        interface Builder extends AndroidInjector.Factory<ApplyFragment> {
        }
    }
}
