/*
 * Declares an AndroidInjector type for IncomeFragment, whose nested Builder is an
 * AndroidInjector.Factory taking that fragment and returning its injector.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.wallet.IncomeFragment;

import dagger.android.AndroidInjector;

public abstract class IncomeBindingModule {

    public interface IncomeSubcomponent extends AndroidInjector<IncomeFragment> {

        interface Builder extends AndroidInjector.Factory<IncomeFragment> {
        }
    }
}
