package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.buddycoupon.BookedUserListFragment;

import dagger.android.AndroidInjector;

public abstract class BuddyCouponKBindingModule {

    /**
     * Injects BookedUserListFragment. Builder creates one injector for each fragment instance
     * passed in.
     */
    public interface BuddyCouponKSubcomponent extends AndroidInjector<BookedUserListFragment> {

        interface Builder extends AndroidInjector.Factory<BookedUserListFragment> {
        }
    }
}
