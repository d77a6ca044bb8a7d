/*
 * Declares an AndroidInjector type for GoddessFragment, whose nested Builder is an
 * AndroidInjector.Factory taking that fragment and returning its injector.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.vip.GoddessFragment;

import dagger.android.AndroidInjector;

public abstract class GoddessBindingModule {

    public interface GoddessSubcomponent extends AndroidInjector<GoddessFragment> {

        interface Builder extends AndroidInjector.Factory<GoddessFragment> {
        }
    }
}
