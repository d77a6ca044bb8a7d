/*
 * Declares an injector type for BuddyCouponListFragment, an AndroidInjector of it, with a nested
 * Builder that is an AndroidInjector.Factory for that fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.buddycoupon.BuddyCouponListFragment;

import dagger.android.AndroidInjector;

public abstract class BuddyCouponListBindingModule {

    public interface BuddyCouponListSubcomponent extends AndroidInjector<BuddyCouponListFragment> {

        interface Builder extends AndroidInjector.Factory<BuddyCouponListFragment> {
        }
    }
}
