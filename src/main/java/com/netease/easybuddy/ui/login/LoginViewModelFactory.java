/*
 * Dagger factory that builds a LoginViewModel from eleven providers: application, two API
 * services, the Yunxin service, QQ and WeChat services, executors, database, file picker client,
 * user repository and config repository. The constructor only stores the providers. Each get()
 * call asks every provider for an instance and constructs a new view model, so nothing is resolved
 * or cached until get() runs.
 */
package com.netease.easybuddy.ui.login;

import android.app.Application;

import com.android.example.github.AppExecutors;
import com.netease.easybuddy.api.ApiService2;
import com.netease.easybuddy.api.QQService;
import com.netease.easybuddy.api.UrsService;
import com.netease.easybuddy.api.WechatService;
import com.netease.easybuddy.db.AppDatabase;
import com.netease.easybuddy.im.YunxinService;
import com.netease.easybuddy.repository.ConfigRepository;
import com.netease.easybuddy.repository.UserRepository;
import com.netease.filepicker.FilePickerClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LoginViewModelFactory implements Factory<LoginViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<ApiService2> apiProvider;

  private final Provider<UrsService> userApiProvider;

  private final Provider<YunxinService> imProvider;

  private final Provider<QQService> chatApiProvider;

  private final Provider<WechatService> loginApiProvider;

  private final Provider<AppExecutors> analyticsProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<FilePickerClient> networkMonitorProvider;

  private final Provider<UserRepository> repositoryProvider;

  private final Provider<ConfigRepository> preferenceProvider;

  /**
   * Parameter order here must match create() and the call in get(). Each provider is kept in a
   * final field and never replaced.
   */
  public LoginViewModelFactory(Provider<Application> applicationProvider,
      Provider<ApiService2> apiProvider, Provider<UrsService> userApiProvider,
      Provider<YunxinService> imProvider, Provider<QQService> chatApiProvider,
      Provider<WechatService> loginApiProvider, Provider<AppExecutors> analyticsProvider,
      Provider<AppDatabase> databaseProvider, Provider<FilePickerClient> networkMonitorProvider,
      Provider<UserRepository> repositoryProvider, Provider<ConfigRepository> preferenceProvider) {
    this.applicationProvider = applicationProvider;
    this.apiProvider = apiProvider;
    this.userApiProvider = userApiProvider;
    this.imProvider = imProvider;
    this.chatApiProvider = chatApiProvider;
    this.loginApiProvider = loginApiProvider;
    this.analyticsProvider = analyticsProvider;
    this.databaseProvider = databaseProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.repositoryProvider = repositoryProvider;
    this.preferenceProvider = preferenceProvider;
  }

  /**
   * Every call builds a separate LoginViewModel; any sharing of instances comes from the
   * providers, not from this factory.
   */
  @Override
  public LoginViewModel get() {
    // Arguments go in the LoginViewModel constructor's positional order. Whatever a provider
    // returns or throws reaches the constructor or caller unchanged, since get() adds no checks.
    return new LoginViewModel(applicationProvider.get(), apiProvider.get(), userApiProvider.get(), imProvider.get(), chatApiProvider.get(), loginApiProvider.get(), analyticsProvider.get(), databaseProvider.get(), networkMonitorProvider.get(), repositoryProvider.get(), preferenceProvider.get());
  }

  /**
   * Static shortcut that forwards the same eleven providers, in the same order, to the
   * constructor, with no validation or caching.
   */
  public static LoginViewModelFactory create(Provider<Application> applicationProvider,
      Provider<ApiService2> apiProvider, Provider<UrsService> userApiProvider,
      Provider<YunxinService> imProvider, Provider<QQService> chatApiProvider,
      Provider<WechatService> loginApiProvider, Provider<AppExecutors> analyticsProvider,
      Provider<AppDatabase> databaseProvider, Provider<FilePickerClient> networkMonitorProvider,
      Provider<UserRepository> repositoryProvider, Provider<ConfigRepository> preferenceProvider) {
    return new LoginViewModelFactory(applicationProvider, apiProvider, userApiProvider, imProvider, chatApiProvider, loginApiProvider, analyticsProvider, databaseProvider, networkMonitorProvider, repositoryProvider, preferenceProvider);
  }
}
