package com.netease.easybuddy.di;

import com.netease.filepicker.FilePickerClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Needs only the module, with no providers. Each get() calls provideFilePickerClient again, since nothing
 * is cached here.
 */
public final class FilePickerClientFactory implements Factory<FilePickerClient> {
  private final AppModule module;

  public FilePickerClientFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public FilePickerClient get() {
    return proxyProvideFilePickerClient(module);
  }

  public static FilePickerClientFactory create(AppModule module) {
    return new FilePickerClientFactory(module);
  }

  public static FilePickerClient proxyProvideFilePickerClient(AppModule instance) {
    // A null result throws NullPointerException here instead of reaching an injection site.
    return Preconditions.checkNotNull(instance.provideFilePickerClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
