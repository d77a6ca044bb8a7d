/*
 * Builds a new LotteryViewModel on each get call, passing it the ApiService2 that the stored
 * provider returns at that moment rather than when the factory was built.
 */
package com.netease.easybuddy.ui.lottery;

import com.netease.easybuddy.api.ApiService2;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LotteryFactory implements Factory<LotteryViewModel> {
  private final Provider<ApiService2> apiProvider;

  public LotteryFactory(Provider<ApiService2> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public LotteryViewModel get() {
    return new LotteryViewModel(apiProvider.get());
  }

  public static LotteryFactory create(Provider<ApiService2> apiProvider) {
    return new LotteryFactory(apiProvider);
  }
}
