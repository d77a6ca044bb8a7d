/*
 * create() pairs an AppModule with an Application provider. get() resolves the Application and
 * routes it through the static proxy, which callers already holding both objects can use without a
 * factory instance.
 */
package com.netease.easybuddy.di;

import android.app.Application;

import com.netease.easybuddy.api.UrsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Binds UrsService through the module's provideUrsService method. The Application is read from its
 * provider on every get(), and nothing is cached.
 */
public final class UrsServiceFactory implements Factory<UrsService> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public UrsServiceFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public UrsService get() {
    // The Application is fetched at call time rather than at construction, so building the factory
    // never touches the provider.
    return proxyProvideUrsService(module, applicationProvider.get());
  }

  public static UrsServiceFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new UrsServiceFactory(module, applicationProvider);
  }

  public static UrsService proxyProvideUrsService(AppModule instance,
      Application application) {
    // Throws a NullPointerException with this message if provideUrsService returns null, so the
    // failure appears where the service is requested.
    return Preconditions.checkNotNull(instance.provideUrsService(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
