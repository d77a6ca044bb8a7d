package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.buddycoupon.BuddyCouponAddFragment;

import dagger.android.AndroidInjector;

public abstract class BuddyCouponBindingModule {

    /**
     * Injects BuddyCouponAddFragment. Builder makes one injector for each fragment instance passed
     * to it.
     */
    public interface BuddyCouponSubcomponent extends AndroidInjector<BuddyCouponAddFragment> {

        interface Builder extends AndroidInjector.Factory<BuddyCouponAddFragment> {
        }
    }
}
