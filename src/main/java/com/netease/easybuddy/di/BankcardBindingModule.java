/*
 * Declares an AndroidInjector type for BankcardFragment, whose nested Builder is an
 * AndroidInjector.Factory taking that fragment and returning its injector.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.wallet.BankcardFragment;

import dagger.android.AndroidInjector;

public abstract class BankcardBindingModule {

    public interface BankcardSubcomponent extends AndroidInjector<BankcardFragment> {

        interface Builder extends AndroidInjector.Factory<BankcardFragment> {
        }
    }
}
