package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.chatroom.ChatRoomMusicScanFragment;

import dagger.android.AndroidInjector;

public abstract class ChatRoomVBindingModule {

    /**
     * Injects ChatRoomMusicScanFragment. Builder makes one injector for each fragment instance
     * passed in.
     */
    public interface ChatRoomVSubcomponent extends AndroidInjector<ChatRoomMusicScanFragment> {

        interface Builder extends AndroidInjector.Factory<ChatRoomMusicScanFragment> {
        }
    }
}
