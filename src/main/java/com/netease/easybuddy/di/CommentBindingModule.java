/*
 * Declares an AndroidInjector type for CommentFragment, whose nested Builder is an
 * AndroidInjector.Factory taking that fragment and returning its injector.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.discover.CommentFragment;

import dagger.android.AndroidInjector;

public abstract class CommentBindingModule {

    public interface CommentSubcomponent extends AndroidInjector<CommentFragment> {

        interface Builder extends AndroidInjector.Factory<CommentFragment> {
        }
    }
}
