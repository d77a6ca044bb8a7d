/*
 * Declares an injector type for ChatRoomSettingsFragment: an AndroidInjector of it, whose nested
 * Builder is an AndroidInjector.Factory for the same fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.chatroom.ChatRoomSettingsFragment;

import dagger.android.AndroidInjector;

public abstract class ChatRoomSettingsBindingModule {

    public interface ChatRoomSettingsSubcomponent extends AndroidInjector<ChatRoomSettingsFragment> {

        interface Builder extends AndroidInjector.Factory<ChatRoomSettingsFragment> {
        }
    }
}
