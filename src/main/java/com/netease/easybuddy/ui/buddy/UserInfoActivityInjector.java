/*
 * Writes an EasyBuddyViewModelFactory into a UserInfoActivity's viewModelFactory field, replacing
 * any value already there.
 */
package com.netease.easybuddy.ui.buddy;

import com.netease.easybuddy.di.EasyBuddyViewModelFactory;

public final class UserInfoActivityInjector {
    public static void setAdapter(final UserInfoActivity userInfoActivity, final EasyBuddyViewModelFactory viewModelFactory) {
        userInfoActivity.viewModelFactory = viewModelFactory;
    }
}
