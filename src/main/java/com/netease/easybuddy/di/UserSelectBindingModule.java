/*
 * Declares an injector type for UserSelectFragment, an AndroidInjector of it, whose nested Builder
 * is an AndroidInjector.Factory for the same fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.buddycoupon.UserSelectFragment;

import dagger.android.AndroidInjector;

public abstract class UserSelectBindingModule {

    public interface UserSelectSubcomponent extends AndroidInjector<UserSelectFragment> {

        interface Builder extends AndroidInjector.Factory<UserSelectFragment> {
        }
    }
}
