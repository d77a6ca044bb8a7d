/*
 * Builds WalletViewModel instances from six held Provider objects. The constructor and create only
 * store the providers, and nothing is resolved until get. That method calls each provider once, in
 * constructor-argument order, and passes the results to the WalletViewModel constructor. Every get
 * call builds a new WalletViewModel, while whether its dependencies are shared depends on what
 * each provider returns.
 */
package com.netease.easybuddy.ui.wallet;

import android.content.Context;
import com.android.example.github.AppExecutors;
import com.netease.easybuddy.api.ApiService;
import com.netease.easybuddy.repository.ConfigRepository;
import com.netease.easybuddy.repository.WalletRepository;
import com.netease.filepicker.FilePickerClient;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class WalletViewModel_Factory implements Factory<WalletViewModel> {
  /**
   * The six provider fields are final and set once at construction, and their order matches the
   * WalletViewModel constructor's parameters.
   */
  private final Provider<Context> contextProvider;

  private final Provider<WalletRepository> walletRepositoryProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<FilePickerClient> filePickerClientProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  public WalletViewModel_Factory(Provider<Context> contextProvider,
      Provider<WalletRepository> walletRepositoryProvider,
      Provider<ConfigRepository> configRepositoryProvider, Provider<ApiService> apiServiceProvider,
      Provider<FilePickerClient> filePickerClientProvider, Provider<AppExecutors> appExecutorsProvider) {
    this.contextProvider = contextProvider;
    this.walletRepositoryProvider = walletRepositoryProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.filePickerClientProvider = filePickerClientProvider;
    this.appExecutorsProvider = appExecutorsProvider;
  }

  @Override
  public WalletViewModel get() {
    // Arguments are evaluated left to right, so the context is fetched first and appExecutors
    // last; a provider that throws stops the build before the constructor runs.
    return new WalletViewModel(contextProvider.get(), walletRepositoryProvider.get(), configRepositoryProvider.get(), apiServiceProvider.get(), filePickerClientProvider.get(), appExecutorsProvider.get());
  }

  /**
   * Static equivalent of the constructor that forwards the same six providers unchanged.
   */
  public static WalletViewModel_Factory create(Provider<Context> contextProvider,
      Provider<WalletRepository> walletRepositoryProvider,
      Provider<ConfigRepository> configRepositoryProvider, Provider<ApiService> apiServiceProvider,
      Provider<FilePickerClient> filePickerClientProvider, Provider<AppExecutors> appExecutorsProvider) {
    return new WalletViewModel_Factory(contextProvider, walletRepositoryProvider, configRepositoryProvider, apiServiceProvider, filePickerClientProvider, appExecutorsProvider);
  }
}
