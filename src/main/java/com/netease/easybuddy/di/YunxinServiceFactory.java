/*
 * Supplies a YunxinService to the dependency graph by passing seven dependencies to
 * AppModule.provideYunxinService. Each dependency sits behind its own Provider. get() asks every
 * provider for a value once per call, in the order of the module method's parameters, and forwards
 * the values through proxyProvideYunxinService. The constructor and create() take the same eight
 * arguments, and each provider must match its parameter's type position by position.
 */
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

public final class YunxinServiceFactory implements Factory<YunxinService> {
  private final AppModule module;

  /**
   * Context and Application are kept as separate providers; the factory passes each value to its
   * own parameter and never derives one from the other.
   */
  private final Provider<Context> contextProvider;

  private final Provider<ApiService2> apiProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AudioChatManager> avChatManagerProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public YunxinServiceFactory(AppModule module, Provider<Context> contextProvider,
      Provider<ApiService2> apiProvider, Provider<AppExecutors> appExecutorsProvider,
      Provider<AppDatabase> databaseProvider, Provider<Application> applicationProvider,
      Provider<AudioChatManager> avChatManagerProvider, Provider<UserRepository> userRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.databaseProvider = databaseProvider;
    this.applicationProvider = applicationProvider;
    this.avChatManagerProvider = avChatManagerProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public YunxinService get() {
    // Each provider is asked exactly once per get(), so whether a dependency is shared between
    // YunxinService instances depends on the binding behind that provider, not on this factory.
    // Nothing is cached, so every call goes through provideYunxinService again.
    return proxyProvideYunxinService(module, contextProvider.get(), apiProvider.get(), appExecutorsProvider.get(), databaseProvider.get(), applicationProvider.get(), avChatManagerProvider.get(), userRepositoryProvider.get());
  }

  /**
   * Same as the constructor; it gives callers a static way to build the factory.
   */
  public static YunxinServiceFactory create(AppModule module, Provider<Context> contextProvider,
      Provider<ApiService2> apiProvider, Provider<AppExecutors> appExecutorsProvider,
      Provider<AppDatabase> databaseProvider, Provider<Application> applicationProvider,
      Provider<AudioChatManager> avChatManagerProvider, Provider<UserRepository> userRepositoryProvider) {
    return new YunxinServiceFactory(module, contextProvider, apiProvider, appExecutorsProvider, databaseProvider, applicationProvider, avChatManagerProvider, userRepositoryProvider);
  }

  public static YunxinService proxyProvideYunxinService(AppModule instance, Context context,
      ApiService2 api, AppExecutors appExecutors, AppDatabase database, Application application,
      AudioChatManager avChatManager, UserRepository userRepository) {
    // A null from provideYunxinService throws NullPointerException here, so YunxinService is never
    // injected as null.
    return Preconditions.checkNotNull(instance.provideYunxinService(context, api, appExecutors, database, application, avChatManager, userRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
