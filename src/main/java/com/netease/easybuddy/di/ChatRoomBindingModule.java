package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.chatroom.ChatRoomAnnouncementFragment;

import dagger.android.AndroidInjector;

public abstract class ChatRoomBindingModule {

    /**
     * Injects ChatRoomAnnouncementFragment. Builder creates one injector for each fragment
     * instance passed in.
     */
    public interface ChatRoomSubcomponent extends AndroidInjector<ChatRoomAnnouncementFragment> {

        interface Builder extends AndroidInjector.Factory<ChatRoomAnnouncementFragment> {
        }
    }
}
