/*
 * Declares an injector type for EditNicknameFragment: an AndroidInjector of it, with a nested
 * Builder that is an AndroidInjector.Factory for that fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.my.EditNicknameFragment;

import dagger.android.AndroidInjector;

public abstract class EditNicknameBindingModule {

    public interface EditNicknameSubcomponent extends AndroidInjector<EditNicknameFragment> {

        interface Builder extends AndroidInjector.Factory<EditNicknameFragment> {
        }
    }
}
