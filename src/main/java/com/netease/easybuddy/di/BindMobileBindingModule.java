/*
 * Declares an injector type for BindMobileFragment, an AndroidInjector of it, whose nested Builder
 * is an AndroidInjector.Factory for that fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.login.BindMobileFragment;

import dagger.android.AndroidInjector;

public abstract class BindMobileBindingModule {

    public interface BindMobileSubcomponent extends AndroidInjector<BindMobileFragment> {

        interface Builder extends AndroidInjector.Factory<BindMobileFragment> {
        }
    }
}
