/*
 * Supplies a MyViewModel for dagger. get() delegates to createInstance, which reads the
 * repository, database and api providers in that order and passes them to the MyViewModel
 * constructor. Each call builds a new view model, but whether its dependencies are shared depends
 * on the providers.
 */
package com.netease.easybuddy.ui.my;

import com.netease.easybuddy.api.ApiService;
import com.netease.easybuddy.db.AppDatabase;
import com.netease.easybuddy.repository.UserRepository;

public final class ThreeDepsFactory implements dagger.internal.Factory{
  private final javax.inject.Provider<UserRepository> repositoryProvider;

  private final javax.inject.Provider<AppDatabase> databaseProvider;

  private final javax.inject.Provider<ApiService> apiProvider;

  @Override
  public Object get() {
    return createInstance();
  }

  public ThreeDepsFactory(javax.inject.Provider<UserRepository> repositoryProvider,
      javax.inject.Provider<AppDatabase> databaseProvider, javax.inject.Provider<ApiService> apiProvider) {
    this.repositoryProvider = repositoryProvider;
    this.databaseProvider = databaseProvider;
    this.apiProvider = apiProvider;
  }

  public MyViewModel createInstance() {
    return new MyViewModel(repositoryProvider.get(), databaseProvider.get(), apiProvider.get());
  }

  /**
   * This only forwards to the constructor.
   */
  public static ThreeDepsFactory create(javax.inject.Provider<UserRepository> repositoryProvider,
      javax.inject.Provider<AppDatabase> databaseProvider, javax.inject.Provider<ApiService> apiProvider) {
    return new ThreeDepsFactory(repositoryProvider, databaseProvider, apiProvider);
  }
}
