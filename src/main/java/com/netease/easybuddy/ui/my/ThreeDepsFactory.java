package com.netease.easybuddy.ui.my;

import com.netease.easybuddy.api.ApiService;
import com.netease.easybuddy.db.AppDatabase;
import com.netease.easybuddy.repository.UserRepository;

/**
 * Builds a new MyViewModel on every request instead of keeping one instance.
 */
public final class ThreeDepsFactory implements dagger.a.d_2{
  private final javax.a.a_2<UserRepository> repositoryProvider;

  private final javax.a.a_2<AppDatabase> databaseProvider;

  private final javax.a.a_2<ApiService> apiProvider;

  @Override
  public Object c() {
    return createInstance();
  }

  public ThreeDepsFactory(javax.a.a_2<UserRepository> repositoryProvider,
      javax.a.a_2<AppDatabase> databaseProvider, javax.a.a_2<ApiService> apiProvider) {
    this.repositoryProvider = repositoryProvider;
    this.databaseProvider = databaseProvider;
    this.apiProvider = apiProvider;
  }

  /**
   * Each call reads every provider once, in the order the MyViewModel constructor takes them.
   */
  public MyViewModel createInstance() {
    return new MyViewModel(repositoryProvider.c(), databaseProvider.c(), apiProvider.c());
  }

  /**
   * Static entry point; identical to calling the constructor directly.
   */
  public static ThreeDepsFactory create(javax.a.a_2<UserRepository> repositoryProvider,
      javax.a.a_2<AppDatabase> databaseProvider, javax.a.a_2<ApiService> apiProvider) {
    return new ThreeDepsFactory(repositoryProvider, databaseProvider, apiProvider);
  }
}
