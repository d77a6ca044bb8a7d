/*
 * Gives dagger VideoViewModel instances: get delegates to createInstance, which takes one
 * AppDatabase and one AppExecutors from the providers held since construction and passes them to
 * the constructor. The static create builds the same factory as the constructor.
 */
package com.netease.easybuddy.ui.my;

import com.netease.easybuddy.db.AppDatabase;

/**
 * Builds a new VideoViewModel on every request; nothing is cached.
 */
public final class VideoViewModelFactory implements dagger.internal.Factory{
  private final javax.inject.Provider<AppDatabase> databaseProvider;

  private final javax.inject.Provider<com.android.example.github.AppExecutors> cacheProvider;

  @Override
  public Object get() {
    return createInstance();
  }

  public VideoViewModelFactory(javax.inject.Provider<AppDatabase> databaseProvider,
      javax.inject.Provider<com.android.example.github.AppExecutors> cacheProvider) {
    this.databaseProvider = databaseProvider;
    this.cacheProvider = cacheProvider;
  }

  /**
   * Reads each provider once per call, in constructor argument order.
   */
  public VideoViewModel createInstance() {
    // Whether two view models share one database or executors depends only on what these providers
    // return.
    return new VideoViewModel(databaseProvider.get(), cacheProvider.get());
  }

  public static VideoViewModelFactory create(javax.inject.Provider<AppDatabase> databaseProvider,
      javax.inject.Provider<com.android.example.github.AppExecutors> cacheProvider) {
    return new VideoViewModelFactory(databaseProvider, cacheProvider);
  }
}
