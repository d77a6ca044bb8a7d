/*
 * Supplies ChatRoomSettingsViewModel instances through Dagger. The constructor, or create(),
 * stores four providers: one each for a Context, an ApiService2, a ConfigRepository and a
 * FilePickerClient. Each get() call then takes one value from every provider and passes them to
 * the view model's constructor.
 */
package com.netease.easybuddy.ui.chatroom;

import android.content.Context;
import com.netease.easybuddy.api.ApiService2;
import com.netease.easybuddy.repository.ConfigRepository;
import com.netease.filepicker.FilePickerClient;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ChatRoomFactory implements Factory<ChatRoomSettingsViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiService2> apiProvider;

  private final Provider<ConfigRepository> configProvider;

  private final Provider<FilePickerClient> serviceProvider;

  public ChatRoomFactory(Provider<Context> contextProvider,
      Provider<ApiService2> apiProvider, Provider<ConfigRepository> configProvider,
      Provider<FilePickerClient> serviceProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.configProvider = configProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ChatRoomSettingsViewModel get() {
    // Takes values from the providers on each call, so every view model gets whatever instances
    // the providers hand out at that moment.
    return new ChatRoomSettingsViewModel(contextProvider.get(), apiProvider.get(), configProvider.get(), serviceProvider.get());
  }

  public static ChatRoomFactory create(Provider<Context> contextProvider,
      Provider<ApiService2> apiProvider, Provider<ConfigRepository> configProvider,
      Provider<FilePickerClient> serviceProvider) {
    return new ChatRoomFactory(contextProvider, apiProvider, configProvider, serviceProvider);
  }
}
