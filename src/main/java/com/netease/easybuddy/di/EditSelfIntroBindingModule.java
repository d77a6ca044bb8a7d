/*
 * Declares an injector type for EditSelfIntroFragment, an AndroidInjector of it, whose nested
 * Builder is an AndroidInjector.Factory for the same fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.my.EditSelfIntroFragment;

import dagger.android.AndroidInjector;

public abstract class EditSelfIntroBindingModule {

    public interface EditSelfIntroSubcomponent extends AndroidInjector<EditSelfIntroFragment> {

        interface Builder extends AndroidInjector.Factory<EditSelfIntroFragment> {
        }
    }
}
