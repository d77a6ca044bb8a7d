/*
 * Declares an injector type for ChatRoomUserListFragment: an AndroidInjector of it, whose nested
 * Builder is an AndroidInjector.Factory for that same fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.chatroom.ChatRoomUserListFragment;

import dagger.android.AndroidInjector;

public abstract class ChatRoomUserListBindingModule {

    public interface ChatRoomUserListSubcomponent extends AndroidInjector<ChatRoomUserListFragment> {

        interface Builder extends AndroidInjector.Factory<ChatRoomUserListFragment> {
        }
    }
}
