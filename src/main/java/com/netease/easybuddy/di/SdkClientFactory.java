package com.netease.easybuddy.di;

import com.netease.filepicker.a_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Needs only the module, with no providers. Each get() calls provideSdkClient again, since nothing
 * is cached here.
 */
public final class SdkClientFactory implements Factory<a_2> {
  private final AppModule module;

  public SdkClientFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public a_2 get() {
    return proxyProvideSdkClient(module);
  }

  public static SdkClientFactory create(AppModule module) {
    return new SdkClientFactory(module);
  }

  public static a_2 proxyProvideSdkClient(AppModule instance) {
    // A null result throws NullPointerException here instead of reaching an injection site.
    return Preconditions.checkNotNull(instance.provideSdkClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
