/*
 * Declares an injector type for LotteryDrawFragment, an AndroidInjector of it, whose nested
 * Builder is an AndroidInjector.Factory for that fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.lottery.LotteryDrawFragment;

import dagger.android.AndroidInjector;

public abstract class LotteryDrawBindingModule {
    public interface LotteryDrawSubcomponent extends AndroidInjector<LotteryDrawFragment> {
        interface Builder extends AndroidInjector.Factory<LotteryDrawFragment> { }
    }
}
