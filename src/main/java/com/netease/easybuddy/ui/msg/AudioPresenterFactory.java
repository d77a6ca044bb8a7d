/*
 * Creates RecentContactViewModel instances from three providers: AppExecutors, YunxinService and
 * ApiService2. The constructor and create() only store the providers. Nothing is resolved until
 * get() or provideViewModel() runs.
 */
package com.netease.easybuddy.ui.msg;

import com.android.example.github.AppExecutors;
import com.netease.easybuddy.api.ApiService2;
import com.netease.easybuddy.im.YunxinService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AudioPresenterFactory implements Factory {
  /**
   * Provider for the AppExecutors that becomes the view model's first constructor argument.
   */
  private final Provider<AppExecutors> sessionProvider;

  private final Provider<YunxinService> imProvider;

  private final Provider<ApiService2> apiProvider;

  public AudioPresenterFactory(Provider<AppExecutors> sessionProvider,
      Provider<YunxinService> imProvider, Provider<ApiService2> apiProvider) {
    this.sessionProvider = sessionProvider;
    this.imProvider = imProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public Object get() {
    return provideViewModel();
  }

  public RecentContactViewModel provideViewModel() {
    // Resolves all three providers on each call and passes them in executor, IM service, API
    // order, so every call returns a fresh view model.
    return new RecentContactViewModel(sessionProvider.get(), imProvider.get(), apiProvider.get());
  }

  public static AudioPresenterFactory create(Provider<AppExecutors> sessionProvider,
      Provider<YunxinService> imProvider, Provider<ApiService2> apiProvider) {
    return new AudioPresenterFactory(sessionProvider, imProvider, apiProvider);
  }
}
