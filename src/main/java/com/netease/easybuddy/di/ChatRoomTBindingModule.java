package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.chatroom.ChatRoomDialogFragment;

import dagger.android.AndroidInjector;

public abstract class ChatRoomTBindingModule {

    /**
     * Injects ChatRoomDialogFragment. Builder makes one injector for each fragment instance given.
     */
    public interface ChatRoomTSubcomponent extends AndroidInjector<ChatRoomDialogFragment> {

        interface Builder extends AndroidInjector.Factory<ChatRoomDialogFragment> {
        }
    }
}
