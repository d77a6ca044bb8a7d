/*
 * Supplies a VisitorViewModel for dagger. get() calls createInstance, which takes ApiService2,
 * ConfigRepository and AppExecutors from their providers in constructor order and builds a new
 * view model each time. By type, dataProvider holds the ConfigRepository provider and
 * cacheProvider holds the AppExecutors provider.
 */
package com.netease.easybuddy.ui.my;

import com.netease.easybuddy.api.ApiService2;
import com.netease.easybuddy.repository.ConfigRepository;

public final class VisitorViewModelFactory implements dagger.internal.Factory{
  private final javax.inject.Provider<ApiService2> apiProvider;

  private final javax.inject.Provider<ConfigRepository> dataProvider;

  private final javax.inject.Provider<com.android.example.github.AppExecutors> cacheProvider;

  @Override
  public Object get() {
    return createInstance();
  }

  public VisitorViewModelFactory(javax.inject.Provider<ApiService2> apiProvider,
      javax.inject.Provider<ConfigRepository> dataProvider, javax.inject.Provider<com.android.example.github.AppExecutors> cacheProvider) {
    this.apiProvider = apiProvider;
    this.dataProvider = dataProvider;
    this.cacheProvider = cacheProvider;
  }

  public VisitorViewModel createInstance() {
    return new VisitorViewModel(apiProvider.get(), dataProvider.get(), cacheProvider.get());
  }

  /**
   * This only forwards to the constructor.
   */
  public static VisitorViewModelFactory create(javax.inject.Provider<ApiService2> apiProvider,
      javax.inject.Provider<ConfigRepository> dataProvider, javax.inject.Provider<com.android.example.github.AppExecutors> cacheProvider) {
    return new VisitorViewModelFactory(apiProvider, dataProvider, cacheProvider);
  }
}
