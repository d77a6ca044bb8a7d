/*
 * Declares an injector type for EditMyInfoFragment, an AndroidInjector of it, whose nested Builder
 * is an AndroidInjector.Factory for that fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.my.EditMyInfoFragment;

import dagger.android.AndroidInjector;

public abstract class EditMyInfoBindingModule {

    public interface EditMyInfoSubcomponent extends AndroidInjector<EditMyInfoFragment> {

        interface Builder extends AndroidInjector.Factory<EditMyInfoFragment> {
        }
    }
}
