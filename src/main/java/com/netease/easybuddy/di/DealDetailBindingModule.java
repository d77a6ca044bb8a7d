/*
 * Declares an injector type for DealDetailFragment, an AndroidInjector of it, whose nested Builder
 * is an AndroidInjector.Factory for the same fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.wallet.DealDetailFragment;

import dagger.android.AndroidInjector;

public abstract class DealDetailBindingModule {

    public interface DealDetailSubcomponent extends AndroidInjector<DealDetailFragment> {

        interface Builder extends AndroidInjector.Factory<DealDetailFragment> {
        }
    }
}
