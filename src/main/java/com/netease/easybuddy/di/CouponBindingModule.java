/*
 * Declares an AndroidInjector type for CouponFragment, with a nested Builder that is an
 * AndroidInjector.Factory creating the injector from that fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.wallet.CouponFragment;

import dagger.android.AndroidInjector;

public abstract class CouponBindingModule {

    public interface CouponSubcomponent extends AndroidInjector<CouponFragment> {

        interface Builder extends AndroidInjector.Factory<CouponFragment> {
        }
    }
}
