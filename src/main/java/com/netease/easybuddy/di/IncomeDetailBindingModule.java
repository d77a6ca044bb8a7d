/*
 * Declares an injector type for IncomeDetailFragment: an AndroidInjector of it, with a nested
 * Builder that is an AndroidInjector.Factory for that fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.wallet.IncomeDetailFragment;

import dagger.android.AndroidInjector;

public abstract class IncomeDetailBindingModule {

    public interface IncomeDetailSubcomponent extends AndroidInjector<IncomeDetailFragment> {

        interface Builder extends AndroidInjector.Factory<IncomeDetailFragment> {
        }
    }
}
