/*
 * Supplies a ContactManager assembled from five injected providers: database, API service,
 * executors, a UserRepository and a DefaultHelper. Nothing is resolved at construction. Instead,
 * get() asks every provider in turn and passes the results to a new ContactManager, so each call
 * yields a distinct instance.
 */
package com.netease.easybuddy.repository;

import com.android.example.github.AppExecutors;
import com.netease.easybuddy.api.ApiService;
import com.netease.easybuddy.db.AppDatabase;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ManagerFactory implements Factory<ContactManager> {
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<ApiService> apiProvider;

  private final Provider<AppExecutors> clientProvider;

  /**
   * Despite the field name, this provider yields a UserRepository, not a helper.
   */
  private final Provider<UserRepository> helperProvider;

  private final Provider<DefaultHelper> instanceProvider;

  public ManagerFactory(Provider<AppDatabase> databaseProvider,
      Provider<ApiService> apiProvider, Provider<AppExecutors> clientProvider,
      Provider<UserRepository> helperProvider, Provider<DefaultHelper> instanceProvider) {
    this.databaseProvider = databaseProvider;
    this.apiProvider = apiProvider;
    this.clientProvider = clientProvider;
    this.helperProvider = helperProvider;
    this.instanceProvider = instanceProvider;
  }

  @Override
  public ContactManager get() {
    // The argument order must match the ContactManager constructor exactly, with the database
    // first and the DefaultHelper last.
    return new ContactManager(databaseProvider.get(), apiProvider.get(), clientProvider.get(), helperProvider.get(), instanceProvider.get());
  }

  public static ManagerFactory create(Provider<AppDatabase> databaseProvider,
      Provider<ApiService> apiProvider, Provider<AppExecutors> clientProvider,
      Provider<UserRepository> helperProvider, Provider<DefaultHelper> instanceProvider) {
    return new ManagerFactory(databaseProvider, apiProvider, clientProvider, helperProvider, instanceProvider);
  }
}
