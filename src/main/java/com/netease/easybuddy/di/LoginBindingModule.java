package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.login.BindMobileFragment;

import dagger.android.AndroidInjector;

public abstract class LoginBindingModule {

    /**
     * Injects BindMobileFragment. Builder makes one injector for each fragment instance given.
     */
    public interface LoginSubcomponent extends AndroidInjector<BindMobileFragment> {

        interface Builder extends AndroidInjector.Factory<BindMobileFragment> {
        }
    }
}
