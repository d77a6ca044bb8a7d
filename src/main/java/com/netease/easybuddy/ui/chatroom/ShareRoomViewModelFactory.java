/*
 * Builds a ShareRoomViewModel whose only dependency is an ApiService2 drawn from the stored
 * Provider.
 */
package com.netease.easybuddy.ui.chatroom;

import com.netease.easybuddy.api.ApiService2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * ShareRoomViewModel 的 Dagger 工厂
 */
public final class ShareRoomViewModelFactory implements Factory<ShareRoomViewModel> {
  private final Provider<ApiService2> apiServiceProvider;

  public ShareRoomViewModelFactory(Provider<ApiService2> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  /**
   * Queries the Provider on every call and returns a fresh view model. Nothing is cached here.
   */
  @Override
  public ShareRoomViewModel get() {
    return new ShareRoomViewModel(apiServiceProvider.get());
  }

  public static ShareRoomViewModelFactory create(Provider<ApiService2> apiServiceProvider) {
    return new ShareRoomViewModelFactory(apiServiceProvider);
  }
}
