/*
 * Supplies a WechatService to the dependency graph by calling AppModule.provideWechatService with
 * an Application that is fetched fresh from its provider. Callers either build an instance with
 * create() and call get(), or call proxyProvideWechatService directly when both arguments are
 * already at hand.
 */
package com.netease.easybuddy.di;

import android.app.Application;

import com.netease.easybuddy.api.WechatService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Binds WechatService through the module's provideWechatService method. The Application comes from its
 * provider on each get(), and this class caches no result.
 */
public final class WechatServiceFactory implements Factory<WechatService> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public WechatServiceFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public WechatService get() {
    return proxyProvideWechatService(module, applicationProvider.get());
  }

  public static WechatServiceFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new WechatServiceFactory(module, applicationProvider);
  }

  public static WechatService proxyProvideWechatService(AppModule instance,
      Application application) {
    // A null from provideWechatService throws NullPointerException with this message, so get()
    // never hands out a null service.
    return Preconditions.checkNotNull(instance.provideWechatService(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
