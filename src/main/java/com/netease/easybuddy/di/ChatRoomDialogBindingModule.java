/*
 * Declares an injector type for ChatRoomDialogFragment, an AndroidInjector of it, whose nested
 * Builder is an AndroidInjector.Factory for the same fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.chatroom.ChatRoomDialogFragment;

import dagger.android.AndroidInjector;

public abstract class ChatRoomDialogBindingModule {

    public interface ChatRoomDialogSubcomponent extends AndroidInjector<ChatRoomDialogFragment> {

        interface Builder extends AndroidInjector.Factory<ChatRoomDialogFragment> {
        }
    }
}
