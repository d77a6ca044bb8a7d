/*
 * Declares an injector type for BookedUserListFragment: an AndroidInjector of it, with a nested
 * Builder that is an AndroidInjector.Factory for that fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.buddycoupon.BookedUserListFragment;

import dagger.android.AndroidInjector;

public abstract class BookedUserListBindingModule {

    public interface BookedUserListSubcomponent extends AndroidInjector<BookedUserListFragment> {

        interface Builder extends AndroidInjector.Factory<BookedUserListFragment> {
        }
    }
}
