/*
 * Declares an AndroidInjector type for EditAudioFragment, with a nested Builder that is an
 * AndroidInjector.Factory creating the injector from that fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.my.EditAudioFragment;

import dagger.android.AndroidInjector;

public abstract class EditAudioBindingModule {

    public interface EditAudioSubcomponent extends AndroidInjector<EditAudioFragment> {

        interface Builder extends AndroidInjector.Factory<EditAudioFragment> {
        }
    }
}
