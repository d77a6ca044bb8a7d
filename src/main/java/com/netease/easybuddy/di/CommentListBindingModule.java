/*
 * Declares an injector type for CommentListFragment: an AndroidInjector of it, whose nested
 * Builder is an AndroidInjector.Factory for that fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.buddy.CommentListFragment;

import dagger.android.AndroidInjector;

public abstract class CommentListBindingModule {

    public interface CommentListSubcomponent extends AndroidInjector<CommentListFragment> {

        interface Builder extends AndroidInjector.Factory<CommentListFragment> {
        }
    }
}
