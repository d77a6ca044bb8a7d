/*
 * Supplies a ChatRepository from the same five dependencies, in the same order, that
 * ManagerFactory uses for ContactManager: database, API service, executors, UserRepository and
 * DefaultHelper. Each get() pulls one value from every provider and builds a new repository, so no
 * repository instance is shared between calls made through this factory.
 */
package com.netease.easybuddy.repository;

import com.android.example.github.AppExecutors;
import com.netease.easybuddy.api.ApiService;
import com.netease.easybuddy.db.AppDatabase;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RepositoryFactory implements Factory<ChatRepository> {
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<ApiService> apiProvider;

  private final Provider<AppExecutors> clientProvider;

  /**
   * This provider returns the UserRepository despite its helper-style name.
   */
  private final Provider<UserRepository> helperProvider;

  private final Provider<DefaultHelper> instanceProvider;

  public RepositoryFactory(Provider<AppDatabase> databaseProvider,
      Provider<ApiService> apiProvider, Provider<AppExecutors> clientProvider,
      Provider<UserRepository> helperProvider, Provider<DefaultHelper> instanceProvider) {
    this.databaseProvider = databaseProvider;
    this.apiProvider = apiProvider;
    this.clientProvider = clientProvider;
    this.helperProvider = helperProvider;
    this.instanceProvider = instanceProvider;
  }

  @Override
  public ChatRepository get() {
    // Providers are read in the order of the ChatRepository constructor's parameters.
    return new ChatRepository(databaseProvider.get(), apiProvider.get(), clientProvider.get(), helperProvider.get(), instanceProvider.get());
  }

  public static RepositoryFactory create(Provider<AppDatabase> databaseProvider,
      Provider<ApiService> apiProvider, Provider<AppExecutors> clientProvider,
      Provider<UserRepository> helperProvider, Provider<DefaultHelper> instanceProvider) {
    return new RepositoryFactory(databaseProvider, apiProvider, clientProvider, helperProvider, instanceProvider);
  }
}
