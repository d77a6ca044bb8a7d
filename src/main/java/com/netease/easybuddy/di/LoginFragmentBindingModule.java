/*
 * Declares an AndroidInjector type for LoginFragment, whose nested Builder is an
 * AndroidInjector.Factory taking that fragment and returning its injector.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.login.LoginFragment;

import dagger.android.AndroidInjector;

public abstract class LoginFragmentBindingModule {

    public interface LoginFragmentSubcomponent extends AndroidInjector<LoginFragment> {

        interface Builder extends AndroidInjector.Factory<LoginFragment> {
        }
    }
}
