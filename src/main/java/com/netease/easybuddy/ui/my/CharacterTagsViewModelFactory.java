/*
 * Creates CharacterTagsViewModel instances for the injector. get and createInstance both build a
 * new view model, reading the API and repository providers again on each call. The static create
 * method only calls the constructor.
 */
package com.netease.easybuddy.ui.my;

import com.netease.easybuddy.api.ApiService2;
import com.netease.easybuddy.repository.UserRepository;

/**
 * Builds a new CharacterTagsViewModel on every request; nothing is cached.
 */
public final class CharacterTagsViewModelFactory implements dagger.internal.Factory{
  private final javax.inject.Provider<ApiService2> apiProvider;

  private final javax.inject.Provider<UserRepository> dataProvider;

  @Override
  public Object get() {
    // The interface is used without a type argument, so this returns Object.
    return createInstance();
  }

  public CharacterTagsViewModelFactory(javax.inject.Provider<ApiService2> apiProvider,
      javax.inject.Provider<UserRepository> dataProvider) {
    this.apiProvider = apiProvider;
    this.dataProvider = dataProvider;
  }

  /**
   * Reads both providers once per call, in constructor argument order.
   */
  public CharacterTagsViewModel createInstance() {
    return new CharacterTagsViewModel(apiProvider.get(), dataProvider.get());
  }

  public static CharacterTagsViewModelFactory create(javax.inject.Provider<ApiService2> apiProvider,
      javax.inject.Provider<UserRepository> dataProvider) {
    return new CharacterTagsViewModelFactory(apiProvider, dataProvider);
  }
}
