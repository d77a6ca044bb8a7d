/*
 * Builds a ChatRoomMusicViewModel from a MusicRepository provider and a Context provider.
 */
package com.netease.easybuddy.ui.chatroom;

import android.content.Context;
import com.netease.easybuddy.repository.MusicRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * ChatRoomMusicViewModel 的 Dagger 工厂
 */
public final class ChatRoomMusicViewModelFactory implements Factory<ChatRoomMusicViewModel> {
  private final Provider<MusicRepository> chatRepositoryProvider;

  private final Provider<Context> contextProvider;

  public ChatRoomMusicViewModelFactory(Provider<MusicRepository> chatRepositoryProvider,
      Provider<Context> contextProvider) {
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Asks both Providers for a value on every call and returns a new view model each time. The
   * repository is passed first and the Context second, which must match the view model
   * constructor.
   */
  @Override
  public ChatRoomMusicViewModel get() {
    return new ChatRoomMusicViewModel(chatRepositoryProvider.get(), contextProvider.get());
  }

  /**
   * Equivalent to the constructor, taking the providers in the same order.
   */
  public static ChatRoomMusicViewModelFactory create(Provider<MusicRepository> chatRepositoryProvider,
      Provider<Context> contextProvider) {
    return new ChatRoomMusicViewModelFactory(chatRepositoryProvider, contextProvider);
  }
}
