/*
 * Dagger Factory that builds an ApplyViewModel from six providers: Context, ApiService,
 * AppExecutors, AppDatabase, FilePickerClient and ConfigRepository. The providers are stored at
 * construction and none is asked for a value until get runs, so building the factory creates no
 * dependency. create is a static alias for the constructor with the same argument order.
 */
package com.netease.easybuddy.ui.apply;

import android.content.Context;

import com.android.example.github.AppExecutors;
import com.netease.easybuddy.api.ApiService;
import com.netease.easybuddy.db.AppDatabase;
import com.netease.easybuddy.repository.ConfigRepository;
import com.netease.filepicker.FilePickerClient;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplyViewModelFactory implements Factory<ApplyViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<FilePickerClient> filePickerClientProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  public ApplyViewModelFactory(Provider<Context> contextProvider,
      Provider<ApiService> apiServiceProvider, Provider<AppExecutors> appExecutorsProvider,
      Provider<AppDatabase> appDatabaseProvider, Provider<FilePickerClient> filePickerClientProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    // Only stores the provider references; no provider is called here.
    this.contextProvider = contextProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.filePickerClientProvider = filePickerClientProvider;
    this.configRepositoryProvider = configRepositoryProvider;
  }

  @Override
  public ApplyViewModel get() {
    // Calls each provider once per get, in the order the ViewModel constructor takes them. This
    // class caches nothing, so every get yields a new ApplyViewModel, and if any provider throws,
    // none is built.
    return new ApplyViewModel(contextProvider.get(), apiServiceProvider.get(), appExecutorsProvider.get(), appDatabaseProvider.get(), filePickerClientProvider.get(), configRepositoryProvider.get());
  }

  public static ApplyViewModelFactory create(Provider<Context> contextProvider,
      Provider<ApiService> apiServiceProvider, Provider<AppExecutors> appExecutorsProvider,
      Provider<AppDatabase> appDatabaseProvider, Provider<FilePickerClient> filePickerClientProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    return new ApplyViewModelFactory(contextProvider, apiServiceProvider, appExecutorsProvider, appDatabaseProvider, filePickerClientProvider, configRepositoryProvider);
  }
}
