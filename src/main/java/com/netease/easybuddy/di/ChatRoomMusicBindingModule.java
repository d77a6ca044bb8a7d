/*
 * Declares an injector type for ChatRoomMusicFragment: an AndroidInjector of it, whose nested
 * Builder is an AndroidInjector.Factory for that same fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.chatroom.ChatRoomMusicFragment;

import dagger.android.AndroidInjector;

public abstract class ChatRoomMusicBindingModule {

    public interface ChatRoomMusicSubcomponent extends AndroidInjector<ChatRoomMusicFragment> {

        interface Builder extends AndroidInjector.Factory<ChatRoomMusicFragment> {
        }
    }
}
