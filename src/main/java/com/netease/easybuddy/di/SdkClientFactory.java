package com.netease.easybuddy.di;

import com.netease.filepicker.FilePickerClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Needs only the module, with no providers. Each get() calls provideSdkClient again, since nothing
 * is cached here.
 */
public final class SdkClientFactory implements Factory<FilePickerClient> {
  private final AppModule module;

  public SdkClientFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public FilePickerClient get() {
    return proxyProvideSdkClient(module);
  }

  public static SdkClientFactory create(AppModule module) {
    return new SdkClientFactory(module);
  }

  public static FilePickerClient proxyProvideSdkClient(AppModule instance) {
    // A null result throws NullPointerException here instead of reaching an injection site.
    return Preconditions.checkNotNull(instance.provideSdkClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
