/*
 * Declares an injector type for ChatRoomMusicScanFragment, an AndroidInjector of it, with a nested
 * Builder that is an AndroidInjector.Factory for that fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.chatroom.ChatRoomMusicScanFragment;

import dagger.android.AndroidInjector;

public abstract class ChatRoomMusicScanBindingModule {

    public interface ChatRoomMusicScanSubcomponent extends AndroidInjector<ChatRoomMusicScanFragment> {

        interface Builder extends AndroidInjector.Factory<ChatRoomMusicScanFragment> {
        }
    }
}
