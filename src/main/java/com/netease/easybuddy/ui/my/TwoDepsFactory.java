package com.netease.easybuddy.ui.my;

import com.netease.easybuddy.db.AppDatabase;

/**
 * Builds a new VideoViewModel on every request; nothing is cached.
 */
public final class TwoDepsFactory implements dagger.a.d_2{
  private final javax.a.a_2<AppDatabase> databaseProvider;

  private final javax.a.a_2<com.android.example.github.AppExecutors> cacheProvider;

  @Override
  public Object c() {
    return createInstance();
  }

  public TwoDepsFactory(javax.a.a_2<AppDatabase> databaseProvider,
      javax.a.a_2<com.android.example.github.AppExecutors> cacheProvider) {
    this.databaseProvider = databaseProvider;
    this.cacheProvider = cacheProvider;
  }

  /**
   * Reads each provider once per call, in constructor argument order.
   */
  public VideoViewModel createInstance() {
    return new VideoViewModel(databaseProvider.c(), cacheProvider.c());
  }

  public static TwoDepsFactory create(javax.a.a_2<AppDatabase> databaseProvider,
      javax.a.a_2<com.android.example.github.AppExecutors> cacheProvider) {
    return new TwoDepsFactory(databaseProvider, cacheProvider);
  }
}
