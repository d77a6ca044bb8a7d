package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.chatroom.ChatRoomBgListFragment;

import dagger.android.AndroidInjector;

public abstract class ChatRoomDetailBindingModule {

    /**
     * Injects ChatRoomBgListFragment. Builder makes one injector for each fragment instance passed
     * in.
     */
    public interface ChatRoomDetailSubcomponent extends AndroidInjector<ChatRoomBgListFragment> {

        interface Builder extends AndroidInjector.Factory<ChatRoomBgListFragment> {
        }
    }
}
