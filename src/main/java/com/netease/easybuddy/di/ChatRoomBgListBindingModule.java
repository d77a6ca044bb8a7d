/*
 * Declares an injector type for ChatRoomBgListFragment: an AndroidInjector of it, with a nested
 * Builder that is an AndroidInjector.Factory for that fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.chatroom.ChatRoomBgListFragment;

import dagger.android.AndroidInjector;

public abstract class ChatRoomBgListBindingModule {

    public interface ChatRoomBgListSubcomponent extends AndroidInjector<ChatRoomBgListFragment> {

        interface Builder extends AndroidInjector.Factory<ChatRoomBgListFragment> {
        }
    }
}
