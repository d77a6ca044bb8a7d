package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.chatroom.ChatRoomSettingsFragment;

import dagger.android.AndroidInjector;

public abstract class ChatRoomAeBindingModule {

    /**
     * Injects ChatRoomSettingsFragment. Builder creates one injector for each fragment instance
     * passed in.
     */
    public interface ChatRoomAeSubcomponent extends AndroidInjector<ChatRoomSettingsFragment> {

        interface Builder extends AndroidInjector.Factory<ChatRoomSettingsFragment> {
        }
    }
}
