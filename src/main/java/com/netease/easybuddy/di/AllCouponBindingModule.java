/*
 * Declares an injector type for AllCouponFragment: an AndroidInjector of it, whose nested Builder
 * is an AndroidInjector.Factory for that fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.wallet.AllCouponFragment;

import dagger.android.AndroidInjector;

public abstract class AllCouponBindingModule {

    public interface AllCouponSubcomponent extends AndroidInjector<AllCouponFragment> {

        interface Builder extends AndroidInjector.Factory<AllCouponFragment> {
        }
    }
}
