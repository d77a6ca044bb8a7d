package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.my.EditAudioFragment;

import dagger.android.AndroidInjector;

public abstract class MyGBindingModule {

    /**
     * Injects EditAudioFragment. Builder makes one injector for each fragment instance given.
     */
    public interface MyGSubcomponent extends AndroidInjector<EditAudioFragment> {

        interface Builder extends AndroidInjector.Factory<EditAudioFragment> {
        }
    }
}
