/*
 * Builds a ChatRoomCoreViewModel from six Providers held in final fields. The constructor or the
 * static create method stores them. get then draws one value from each Provider and passes them on
 * in a fixed order: Context, ChatRepository, ConfigRepository, ApiService2, MusicRepository,
 * NetworkManager.
 */
package com.netease.easybuddy.ui.chatroom;

import android.content.Context;
import com.netease.easybuddy.api.ApiService2;
import com.netease.easybuddy.repository.ChatRepository;
import com.netease.easybuddy.repository.ConfigRepository;
import com.netease.easybuddy.repository.MusicRepository;
import com.netease.easybuddy.util.NetworkManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * ChatRoomCoreViewModel 的 Dagger 工厂
 */
public final class ChatRoomCoreViewModelFactory implements Factory<ChatRoomCoreViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<ChatRepository> userRepositoryProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<ApiService2> apiServiceProvider;

  /**
   * Supplies the MusicRepository argument, which is passed fifth to the view model.
   */
  private final Provider<MusicRepository> chatRepositoryProvider;

  private final Provider<NetworkManager> appUtilsProvider;

  public ChatRoomCoreViewModelFactory(Provider<Context> contextProvider,
      Provider<ChatRepository> userRepositoryProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<ApiService2> apiServiceProvider,
      Provider<MusicRepository> chatRepositoryProvider,
      Provider<NetworkManager> appUtilsProvider) {
    this.contextProvider = contextProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.appUtilsProvider = appUtilsProvider;
  }

  /**
   * Calls every Provider afresh and returns a new ChatRoomCoreViewModel on each call. The argument
   * order must match the view model constructor's parameter list. An exception thrown by any
   * Provider leaves this method unchanged.
   */
  @Override
  public ChatRoomCoreViewModel get() {
    return new ChatRoomCoreViewModel(contextProvider.get(), userRepositoryProvider.get(), configRepositoryProvider.get(), apiServiceProvider.get(), chatRepositoryProvider.get(), appUtilsProvider.get());
  }

  /**
   * Does the same as the constructor. The parameters follow the field order, so the
   * MusicRepository provider goes fifth and the NetworkManager provider last.
   */
  public static ChatRoomCoreViewModelFactory create(Provider<Context> contextProvider,
      Provider<ChatRepository> userRepositoryProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<ApiService2> apiServiceProvider,
      Provider<MusicRepository> chatRepositoryProvider,
      Provider<NetworkManager> appUtilsProvider) {
    return new ChatRoomCoreViewModelFactory(contextProvider, userRepositoryProvider, configRepositoryProvider, apiServiceProvider, chatRepositoryProvider, appUtilsProvider);
  }
}
