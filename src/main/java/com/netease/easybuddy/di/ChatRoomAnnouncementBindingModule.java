/*
 * Declares an injector type for ChatRoomAnnouncementFragment: an AndroidInjector of it, whose
 * nested Builder is an AndroidInjector.Factory taking that fragment and returning its injector.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.chatroom.ChatRoomAnnouncementFragment;

import dagger.android.AndroidInjector;

public abstract class ChatRoomAnnouncementBindingModule {

    public interface ChatRoomAnnouncementSubcomponent extends AndroidInjector<ChatRoomAnnouncementFragment> {

        interface Builder extends AndroidInjector.Factory<ChatRoomAnnouncementFragment> {
        }
    }
}
