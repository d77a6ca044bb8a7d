package com.netease.easybuddy.di;

import android.app.Application;
import android.content.Context;

import com.android.example.github.AppExecutors;
import com.netease.easybuddy.api.ApiService2;
import com.netease.easybuddy.db.AppDatabase;
import com.netease.easybuddy.im.AudioChatManager;
import com.netease.easybuddy.im.YunxinService;
import com.netease.easybuddy.repository.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds YunxinService from the module plus seven providers. Context and Application come from
 * separate providers, so they need not be the same object.
 */
public final class ImManagerFactory implements Factory<YunxinService> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ApiService2> apiProvider;

  private final Provider<AppExecutors> sdkProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AudioChatManager> imProvider;

  private final Provider<UserRepository> userStoreProvider;

  public ImManagerFactory(AppModule module, Provider<Context> contextProvider,
      Provider<ApiService2> apiProvider, Provider<AppExecutors> sdkProvider,
      Provider<AppDatabase> databaseProvider, Provider<Application> applicationProvider,
      Provider<AudioChatManager> imProvider, Provider<UserRepository> userStoreProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.sdkProvider = sdkProvider;
    this.databaseProvider = databaseProvider;
    this.applicationProvider = applicationProvider;
    this.imProvider = imProvider;
    this.userStoreProvider = userStoreProvider;
  }

  @Override
  public YunxinService get() {
    // Java evaluates these arguments left to right, so the seven providers are asked in this
    // order. All seven are fetched on every call, even if the module leaves some unused.
    return proxyProvideImManager(module, contextProvider.get(), apiProvider.get(), sdkProvider.get(), databaseProvider.get(), applicationProvider.get(), imProvider.get(), userStoreProvider.get());
  }

  public static ImManagerFactory create(AppModule module, Provider<Context> contextProvider,
      Provider<ApiService2> apiProvider, Provider<AppExecutors> sdkProvider,
      Provider<AppDatabase> databaseProvider, Provider<Application> applicationProvider,
      Provider<AudioChatManager> imProvider, Provider<UserRepository> userStoreProvider) {
    // The argument order must match the constructor's parameter order exactly. Every dependency is
    // held only as a provider, and nothing is resolved here.
    return new ImManagerFactory(module, contextProvider, apiProvider, sdkProvider, databaseProvider, applicationProvider, imProvider, userStoreProvider);
  }

  public static YunxinService proxyProvideImManager(AppModule instance, Context context,
      ApiService2 api, AppExecutors sdk, AppDatabase database, Application application,
      AudioChatManager im, UserRepository userStore) {
    // A null from provideImManager throws NullPointerException here, so YunxinService is never
    // injected as null.
    return Preconditions.checkNotNull(instance.provideImManager(context, api, sdk, database, application, im, userStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
