/*
 * Declares an injector type for RecentChatListFragment: an AndroidInjector of it, with a nested
 * Builder that is an AndroidInjector.Factory for that fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.buddycoupon.RecentChatListFragment;

import dagger.android.AndroidInjector;

public abstract class RecentChatListBindingModule {

    public interface RecentChatListSubcomponent extends AndroidInjector<RecentChatListFragment> {

        interface Builder extends AndroidInjector.Factory<RecentChatListFragment> {
        }
    }
}
