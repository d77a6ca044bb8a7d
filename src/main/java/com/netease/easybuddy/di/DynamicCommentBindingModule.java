/*
 * Declares an injector type for DynamicCommentFragment: an AndroidInjector of it, with a nested
 * Builder that is an AndroidInjector.Factory for that fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.discover.DynamicCommentFragment;

import dagger.android.AndroidInjector;

public abstract class DynamicCommentBindingModule {

    public interface DynamicCommentSubcomponent extends AndroidInjector<DynamicCommentFragment> {

        interface Builder extends AndroidInjector.Factory<DynamicCommentFragment> {
        }
    }
}
