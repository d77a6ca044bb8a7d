/*
 * Declares an injector type for BuddyCouponAddFragment: an AndroidInjector of it, whose nested
 * Builder is an AndroidInjector.Factory for the same fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.buddycoupon.BuddyCouponAddFragment;

import dagger.android.AndroidInjector;

public abstract class BuddyCouponAddBindingModule {

    public interface BuddyCouponAddSubcomponent extends AndroidInjector<BuddyCouponAddFragment> {

        interface Builder extends AndroidInjector.Factory<BuddyCouponAddFragment> {
        }
    }
}
