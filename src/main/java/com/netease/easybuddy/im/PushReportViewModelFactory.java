/*
 * Dagger Factory for PushReportViewModel. Each get call asks the ApiService provider for an
 * instance right then and builds a new view model with it, caching nothing here; create is a
 * static shorthand for the constructor.
 */
package com.netease.easybuddy.im;

import com.netease.easybuddy.api.ApiService;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PushReportViewModelFactory implements Factory<PushReportViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  public PushReportViewModelFactory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public PushReportViewModel get() {
    return new PushReportViewModel(apiServiceProvider.get());
  }

  public static PushReportViewModelFactory create(Provider<ApiService> apiServiceProvider) {
    return new PushReportViewModelFactory(apiServiceProvider);
  }
}
