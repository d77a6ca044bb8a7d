package com.netease.easybuddy.ui.my;

import com.netease.easybuddy.api.ApiService2;
import com.netease.easybuddy.repository.UserRepository;

/**
 * Builds a new CharacterTagsViewModel on every request; nothing is cached.
 */
public final class TwoDepsFactoryAlt implements dagger.a.d_2{
  private final javax.a.a_2<ApiService2> apiProvider;

  private final javax.a.a_2<UserRepository> dataProvider;

  @Override
  public Object c() {
    return createInstance();
  }

  public TwoDepsFactoryAlt(javax.a.a_2<ApiService2> apiProvider,
      javax.a.a_2<UserRepository> dataProvider) {
    this.apiProvider = apiProvider;
    this.dataProvider = dataProvider;
  }

  /**
   * Reads both providers once per call, in constructor argument order.
   */
  public CharacterTagsViewModel createInstance() {
    return new CharacterTagsViewModel(apiProvider.c(), dataProvider.c());
  }

  public static TwoDepsFactoryAlt create(javax.a.a_2<ApiService2> apiProvider,
      javax.a.a_2<UserRepository> dataProvider) {
    return new TwoDepsFactoryAlt(apiProvider, dataProvider);
  }
}
