/*
 * Declares an injector type for ChatRoomTagListFragment, an AndroidInjector of it, with a nested
 * Builder that is an AndroidInjector.Factory for that fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.chatroom.ChatRoomTagListFragment;

import dagger.android.AndroidInjector;

public abstract class ChatRoomTagListBindingModule {

    public interface ChatRoomTagListSubcomponent extends AndroidInjector<ChatRoomTagListFragment> {

        interface Builder extends AndroidInjector.Factory<ChatRoomTagListFragment> {
        }
    }
}
