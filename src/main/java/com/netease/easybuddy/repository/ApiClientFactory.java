/*
 * Supplies a GameRepository built around the ApiService that the injected provider returns. The
 * provider is asked only when get() runs, and each call constructs a new repository.
 */
package com.netease.easybuddy.repository;

import com.netease.easybuddy.api.ApiService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ApiClientFactory implements Factory<GameRepository> {
  private final Provider<ApiService> apiProvider;

  public ApiClientFactory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public GameRepository get() {
    // The provider is read here rather than in the constructor, so the ApiService is resolved
    // lazily on each call.
    return new GameRepository(apiProvider.get());
  }

  public static ApiClientFactory create(Provider<ApiService> apiProvider) {
    return new ApiClientFactory(apiProvider);
  }
}
