/*
 * Declares an AndroidInjector type for UserInfoFragment, with a nested Builder that is an
 * AndroidInjector.Factory creating the injector from that fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.buddy.UserInfoFragment;

import dagger.android.AndroidInjector;

public abstract class UserInfoBindingModule {

    public interface UserInfoSubcomponent extends AndroidInjector<UserInfoFragment> {

        interface Builder extends AndroidInjector.Factory<UserInfoFragment> {
        }
    }
}
