/*
 * Supplies FeedbackViewModel instances. It keeps four providers, for a Context, an ApiService2, a
 * ConfigRepository and a FilePickerClient, and provideViewModel() resolves each one when asked.
 * get() is the Factory entry point and just forwards to provideViewModel().
 */
package com.netease.easybuddy.ui.msg;

import android.content.Context;
import com.netease.filepicker.FilePickerClient;
import com.netease.easybuddy.api.ApiService2;
import com.netease.easybuddy.repository.ConfigRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MsgModuleFactory implements Factory {
  private final Provider<Context> contextProvider;

  private final Provider<ApiService2> apiProvider;

  private final Provider<ConfigRepository> storageProvider;

  /**
   * Provider of the FilePickerClient, which becomes the fourth FeedbackViewModel constructor
   * argument.
   */
  private final Provider<FilePickerClient> networkProvider;

  public MsgModuleFactory(Provider<Context> contextProvider,
      Provider<ApiService2> apiProvider, Provider<ConfigRepository> storageProvider,
      Provider<FilePickerClient> networkProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.storageProvider = storageProvider;
    this.networkProvider = networkProvider;
  }

  @Override
  public Object get() {
    return provideViewModel();
  }

  public FeedbackViewModel provideViewModel() {
    // Argument order must match FeedbackViewModel's constructor: context, API, config repository,
    // file picker. Each call resolves all four providers and returns a new view model.
    return new FeedbackViewModel(contextProvider.get(), apiProvider.get(), storageProvider.get(), networkProvider.get());
  }

  public static MsgModuleFactory create(Provider<Context> contextProvider,
      Provider<ApiService2> apiProvider, Provider<ConfigRepository> storageProvider,
      Provider<FilePickerClient> networkProvider) {
    return new MsgModuleFactory(contextProvider, apiProvider, storageProvider, networkProvider);
  }
}
