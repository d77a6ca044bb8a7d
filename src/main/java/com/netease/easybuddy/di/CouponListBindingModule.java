/*
 * Declares an injector type for CouponListFragment, an AndroidInjector of it, whose nested Builder
 * is an AndroidInjector.Factory for that fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.wallet.CouponListFragment;

import dagger.android.AndroidInjector;

public abstract class CouponListBindingModule {

    public interface CouponListSubcomponent extends AndroidInjector<CouponListFragment> {

        interface Builder extends AndroidInjector.Factory<CouponListFragment> {
        }
    }
}
