/*
 * Supplies a UserRepository from three injected providers: executors, the API service and the
 * database. Each provider is resolved only when get() is called.
 */
package com.netease.easybuddy.repository;

import com.android.example.github.AppExecutors;
import com.netease.easybuddy.api.ApiService;
import com.netease.easybuddy.db.AppDatabase;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class HelperFactory implements Factory<UserRepository> {
  private final Provider<AppExecutors> clientProvider;

  private final Provider<ApiService> apiProvider;

  private final Provider<AppDatabase> databaseProvider;

  public HelperFactory(Provider<AppExecutors> clientProvider, Provider<ApiService> apiProvider,
      Provider<AppDatabase> databaseProvider) {
    this.clientProvider = clientProvider;
    this.apiProvider = apiProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public UserRepository get() {
    // The arguments must stay in the UserRepository constructor's order: executors, then API
    // service, then database. Each provider is queried afresh, so every call returns a new
    // repository.
    return new UserRepository(clientProvider.get(), apiProvider.get(), databaseProvider.get());
  }

  public static HelperFactory create(Provider<AppExecutors> clientProvider,
      Provider<ApiService> apiProvider, Provider<AppDatabase> databaseProvider) {
    return new HelperFactory(clientProvider, apiProvider, databaseProvider);
  }
}
