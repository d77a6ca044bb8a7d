/*
 * Builds a PersonalRoomViewModel from four Providers kept in final fields: Context, ApiService2,
 * ConfigRepository and FilePickerClient. The constructor or create stores them, and get draws one
 * value from each on every call.
 */
package com.netease.easybuddy.ui.chatroom;

import android.content.Context;
import com.netease.easybuddy.api.ApiService2;
import com.netease.easybuddy.repository.ConfigRepository;
import com.netease.filepicker.FilePickerClient;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * PersonalRoomViewModel 的 Dagger 工厂
 */
public final class PersonalRoomViewModelFactory implements Factory<PersonalRoomViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiService2> apiServiceProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  /**
   * Supplies the FilePickerClient argument, passed fourth and last to the view model.
   */
  private final Provider<FilePickerClient> networkProvider;

  public PersonalRoomViewModelFactory(Provider<Context> contextProvider,
      Provider<ApiService2> apiServiceProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<FilePickerClient> networkProvider) {
    this.contextProvider = contextProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.networkProvider = networkProvider;
  }

  /**
   * Returns a new view model per call, fetching each dependency anew. The argument order must
   * match PersonalRoomViewModel's constructor, and an exception from any Provider escapes
   * unchanged.
   */
  @Override
  public PersonalRoomViewModel get() {
    return new PersonalRoomViewModel(contextProvider.get(), apiServiceProvider.get(), configRepositoryProvider.get(), networkProvider.get());
  }

  /**
   * Same as the constructor, with parameters in field order.
   */
  public static PersonalRoomViewModelFactory create(Provider<Context> contextProvider,
      Provider<ApiService2> apiServiceProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<FilePickerClient> networkProvider) {
    return new PersonalRoomViewModelFactory(contextProvider, apiServiceProvider, configRepositoryProvider, networkProvider);
  }
}
