/*
 * Declares an injector type for BankcardModifyFragment: an AndroidInjector of it, with a nested
 * Builder that is an AndroidInjector.Factory for the same fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.wallet.BankcardModifyFragment;

import dagger.android.AndroidInjector;

public abstract class BankcardModifyBindingModule {

    public interface BankcardModifySubcomponent extends AndroidInjector<BankcardModifyFragment> {

        interface Builder extends AndroidInjector.Factory<BankcardModifyFragment> {
        }
    }
}
