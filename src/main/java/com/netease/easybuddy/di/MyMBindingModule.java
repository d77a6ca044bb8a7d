package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.my.EditMyInfoFragment;

import dagger.android.AndroidInjector;

public abstract class MyMBindingModule {

    /**
     * Injects EditMyInfoFragment. Builder creates one injector for each fragment instance passed.
     */
    public interface MyMSubcomponent extends AndroidInjector<EditMyInfoFragment> {

        interface Builder extends AndroidInjector.Factory<EditMyInfoFragment> {
        }
    }
}
