/*
 * create() pairs an AppModule with an Application provider. get() resolves the Application and
 * routes it through the static proxy, which callers already holding both objects can use without a
 * factory instance.
 */
package com.netease.easybuddy.di;

import android.app.Application;

import com.netease.easybuddy.api.QQService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Binds QQService through the module's provideQQService method. The Application is resolved again on
 * every get(), and nothing is cached here.
 */
public final class QQServiceFactory implements Factory<QQService> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public QQServiceFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public QQService get() {
    // The Application is fetched at call time rather than at construction, so building the factory
    // never touches the provider.
    return proxyProvideQQService(module, applicationProvider.get());
  }

  public static QQServiceFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new QQServiceFactory(module, applicationProvider);
  }

  public static QQService proxyProvideQQService(AppModule instance,
      Application application) {
    // Throws a NullPointerException with this message if provideQQService returns null, so the
    // failure appears where the service is requested.
    return Preconditions.checkNotNull(instance.provideQQService(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
