/*
 * Declares an AndroidInjector for BaseFragment along with the factory interface that builds such
 * injectors.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.base.BaseFragment;

import dagger.android.AndroidInjector;

public abstract class BaseBindingModule {

    public interface BaseSubcomponent extends AndroidInjector<BaseFragment> {

        interface Builder extends AndroidInjector.Factory<BaseFragment> {
        }
    }
}
