/*
 * Supplies a WalletRepository built from an executors provider and an ApiService provider, both
 * resolved only when get() runs.
 */
package com.netease.easybuddy.repository;

import com.android.example.github.AppExecutors;
import com.netease.easybuddy.api.ApiService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProviderFactory implements Factory<WalletRepository> {
  private final Provider<AppExecutors> clientProvider;

  private final Provider<ApiService> apiProvider;

  public ProviderFactory(Provider<AppExecutors> clientProvider, Provider<ApiService> apiProvider) {
    this.clientProvider = clientProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public WalletRepository get() {
    // Executors come before the API service to match the WalletRepository constructor, and each
    // call constructs a new repository.
    return new WalletRepository(clientProvider.get(), apiProvider.get());
  }

  public static ProviderFactory create(Provider<AppExecutors> clientProvider,
      Provider<ApiService> apiProvider) {
    return new ProviderFactory(clientProvider, apiProvider);
  }
}
