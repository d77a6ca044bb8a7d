package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.wallet.CouponListFragment;

import dagger.android.AndroidInjector;

public abstract class WalletOBindingModule {

    /**
     * Injects CouponListFragment. Builder creates one injector for each fragment instance passed.
     */
    public interface WalletOSubcomponent extends AndroidInjector<CouponListFragment> {

        interface Builder extends AndroidInjector.Factory<CouponListFragment> {
        }
    }
}
