/*
 * Supplies a ConfigRepository from providers of the database, the API service and executors,
 * deferring every lookup until get() is called.
 */
package com.netease.easybuddy.repository;

import com.android.example.github.AppExecutors;
import com.netease.easybuddy.api.ApiService;
import com.netease.easybuddy.db.AppDatabase;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ServiceFactory implements Factory<ConfigRepository> {
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<ApiService> apiProvider;

  private final Provider<AppExecutors> clientProvider;

  public ServiceFactory(Provider<AppDatabase> databaseProvider, Provider<ApiService> apiProvider,
      Provider<AppExecutors> clientProvider) {
    this.databaseProvider = databaseProvider;
    this.apiProvider = apiProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public ConfigRepository get() {
    // The database comes first here, unlike the executors-first order in HelperFactory, so the
    // arguments must follow the ConfigRepository constructor. Each call returns a new repository.
    return new ConfigRepository(databaseProvider.get(), apiProvider.get(), clientProvider.get());
  }

  public static ServiceFactory create(Provider<AppDatabase> databaseProvider,
      Provider<ApiService> apiProvider, Provider<AppExecutors> clientProvider) {
    return new ServiceFactory(databaseProvider, apiProvider, clientProvider);
  }
}
