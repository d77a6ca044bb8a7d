package com.netease.easybuddy.ui.my;

import com.netease.easybuddy.api.ApiService;
import com.netease.easybuddy.repository.ConfigRepository;

/**
 * Builds a new VisitorViewModel on every request; nothing is cached here.
 */
public final class ThreeDepsFactoryAlt implements dagger.a.d_2{
  private final javax.a.a_2<ApiService> apiProvider;

  private final javax.a.a_2<ConfigRepository> dataProvider;

  private final javax.a.a_2<com.android.example.github.AppExecutors> cacheProvider;

  @Override
  public Object c() {
    return createInstance();
  }

  public ThreeDepsFactoryAlt(javax.a.a_2<ApiService> apiProvider,
      javax.a.a_2<ConfigRepository> dataProvider, javax.a.a_2<com.android.example.github.AppExecutors> cacheProvider) {
    this.apiProvider = apiProvider;
    this.dataProvider = dataProvider;
    this.cacheProvider = cacheProvider;
  }

  /**
   * Reads each provider once per call, in the order the constructor expects.
   */
  public VisitorViewModel createInstance() {
    return new VisitorViewModel(apiProvider.c(), dataProvider.c(), cacheProvider.c());
  }

  /**
   * Static entry point; identical to calling the constructor directly.
   */
  public static ThreeDepsFactoryAlt create(javax.a.a_2<ApiService> apiProvider,
      javax.a.a_2<ConfigRepository> dataProvider, javax.a.a_2<com.android.example.github.AppExecutors> cacheProvider) {
    return new ThreeDepsFactoryAlt(apiProvider, dataProvider, cacheProvider);
  }
}
