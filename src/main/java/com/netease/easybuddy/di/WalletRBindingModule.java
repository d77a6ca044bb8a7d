package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.wallet.DealDetailFragment;

import dagger.android.AndroidInjector;

public abstract class WalletRBindingModule {

    /**
     * Injects DealDetailFragment. Builder creates one injector for each fragment instance passed.
     */
    public interface WalletRSubcomponent extends AndroidInjector<DealDetailFragment> {

        interface Builder extends AndroidInjector.Factory<DealDetailFragment> {
        }
    }
}
