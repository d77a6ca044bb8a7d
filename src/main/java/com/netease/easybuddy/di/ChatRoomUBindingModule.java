package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.chatroom.ChatRoomMusicFragment;

import dagger.android.AndroidInjector;

public abstract class ChatRoomUBindingModule {

    /**
     * Injects ChatRoomMusicFragment. Builder creates one injector for each fragment instance
     * passed.
     */
    public interface ChatRoomUSubcomponent extends AndroidInjector<ChatRoomMusicFragment> {

        interface Builder extends AndroidInjector.Factory<ChatRoomMusicFragment> {
        }
    }
}
