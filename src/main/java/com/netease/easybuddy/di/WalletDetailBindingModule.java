package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.wallet.BankcardFragment;

import dagger.android.AndroidInjector;

public abstract class WalletDetailBindingModule {

    /**
     * Injects BankcardFragment. Builder makes one injector for each fragment instance given.
     */
    public interface WalletDetailSubcomponent extends AndroidInjector<BankcardFragment> {

        interface Builder extends AndroidInjector.Factory<BankcardFragment> {
        }
    }
}
