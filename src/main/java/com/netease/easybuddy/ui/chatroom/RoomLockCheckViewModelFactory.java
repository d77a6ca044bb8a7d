/*
 * Builds a RoomLockCheckViewModel whose only dependency is an ApiService2 drawn from the stored
 * Provider.
 */
package com.netease.easybuddy.ui.chatroom;

import com.netease.easybuddy.api.ApiService2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * RoomLockCheckViewModel 的 Dagger 工厂
 */
public final class RoomLockCheckViewModelFactory implements Factory<RoomLockCheckViewModel> {
  private final Provider<ApiService2> apiServiceProvider;

  public RoomLockCheckViewModelFactory(Provider<ApiService2> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  /**
   * Each call asks the Provider again and creates a new view model. This factory itself caches
   * nothing.
   */
  @Override
  public RoomLockCheckViewModel get() {
    return new RoomLockCheckViewModel(apiServiceProvider.get());
  }

  public static RoomLockCheckViewModelFactory create(Provider<ApiService2> apiServiceProvider) {
    return new RoomLockCheckViewModelFactory(apiServiceProvider);
  }
}
