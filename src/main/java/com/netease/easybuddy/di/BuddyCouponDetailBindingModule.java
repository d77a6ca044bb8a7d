package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.buddycoupon.BuddyCouponListFragment;

import dagger.android.AndroidInjector;

public abstract class BuddyCouponDetailBindingModule {

    /**
     * Injects BuddyCouponListFragment. Builder creates one injector for each fragment instance
     * handed over.
     */
    public interface BuddyCouponDetailSubcomponent extends AndroidInjector<BuddyCouponListFragment> {

        interface Builder extends AndroidInjector.Factory<BuddyCouponListFragment> {
        }
    }
}
