package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.lottery.LotteryDrawFragment;

import dagger.android.AndroidInjector;

public abstract class LotteryBindingModule {
    /**
     * Injects LotteryDrawFragment. Builder creates one injector for each fragment instance passed.
     */
    public interface LotterySubcomponent extends AndroidInjector<LotteryDrawFragment> {
        interface Builder extends AndroidInjector.Factory<LotteryDrawFragment> { }
    }
}
