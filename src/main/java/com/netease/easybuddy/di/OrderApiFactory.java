package com.netease.easybuddy.di;

import android.app.Application;

import com.netease.easybuddy.api.WechatService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Binds WechatService through the module's provideOrderApi method. The Application comes from its
 * provider on each get(), and this class caches no result.
 */
public final class OrderApiFactory implements Factory<WechatService> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public OrderApiFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public WechatService get() {
    return proxyProvideOrderApi(module, applicationProvider.get());
  }

  public static OrderApiFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new OrderApiFactory(module, applicationProvider);
  }

  public static WechatService proxyProvideOrderApi(AppModule instance,
      Application application) {
    // A null return from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideOrderApi(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
