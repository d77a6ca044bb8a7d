/*
 * Dagger Factory for SplashViewModel that holds providers for the Application, the ApiService and
 * the ConfigRepository. Nothing is resolved when the factory is built, only when get is called,
 * and create just wraps the constructor.
 */
package com.netease.easybuddy.ui;

import android.app.Application;

import com.netease.easybuddy.api.ApiService;
import com.netease.easybuddy.repository.ConfigRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SplashViewModelFactory implements Factory<SplashViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  public SplashViewModelFactory(Provider<Application> applicationProvider,
      Provider<ApiService> apiServiceProvider, Provider<ConfigRepository> configRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.configRepositoryProvider = configRepositoryProvider;
  }

  @Override
  public SplashViewModel get() {
    // Each get call fetches all three dependencies fresh from their providers and passes them in
    // constructor order: application, API service, config repository.
    return new SplashViewModel(applicationProvider.get(), apiServiceProvider.get(), configRepositoryProvider.get());
  }

  public static SplashViewModelFactory create(Provider<Application> applicationProvider,
      Provider<ApiService> apiServiceProvider, Provider<ConfigRepository> configRepositoryProvider) {
    return new SplashViewModelFactory(applicationProvider, apiServiceProvider, configRepositoryProvider);
  }
}
