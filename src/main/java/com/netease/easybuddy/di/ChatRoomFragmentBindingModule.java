/*
 * Declares an injector type for ChatRoomFragment, an AndroidInjector of it, with a nested Builder
 * that is an AndroidInjector.Factory for that fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.main.ChatRoomFragment;

import dagger.android.AndroidInjector;

public abstract class ChatRoomFragmentBindingModule {
    public interface ChatRoomFragmentSubcomponent extends AndroidInjector<ChatRoomFragment> {
        interface Builder extends AndroidInjector.Factory<ChatRoomFragment> { }
    }
}
