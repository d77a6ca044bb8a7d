/*
 * Declares an injector type for ChooseBankFragment, an AndroidInjector of it, with a nested
 * Builder that is an AndroidInjector.Factory for that fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.wallet.ChooseBankFragment;

import dagger.android.AndroidInjector;

public abstract class ChooseBankBindingModule {

    public interface ChooseBankSubcomponent extends AndroidInjector<ChooseBankFragment> {

        interface Builder extends AndroidInjector.Factory<ChooseBankFragment> {
        }
    }
}
