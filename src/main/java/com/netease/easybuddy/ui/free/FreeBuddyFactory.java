/*
 * Dagger factory that builds a FreeOrderViewModel from six providers: two API services, executors,
 * database, user repository and helper. The constructor only stores the providers. Nothing is
 * resolved until get() runs, and each get() call asks every provider for an instance and
 * constructs a new view model. The static create method is an equivalent shortcut to the
 * constructor.
 */
package com.netease.easybuddy.ui.free;

import com.android.example.github.AppExecutors;
import com.netease.easybuddy.api.ApiService;
import com.netease.easybuddy.api.ApiService2;
import com.netease.easybuddy.db.AppDatabase;
import com.netease.easybuddy.repository.DefaultHelper;
import com.netease.easybuddy.repository.UserRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FreeBuddyFactory implements Factory<FreeOrderViewModel> {
  private final Provider<ApiService2> apiProvider;

  private final Provider<ApiService> buddyApiProvider;

  private final Provider<AppExecutors> analyticsProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<UserRepository> repositoryProvider;

  private final Provider<DefaultHelper> settingsProvider;

  public FreeBuddyFactory(Provider<ApiService2> apiProvider,
      Provider<ApiService> buddyApiProvider, Provider<AppExecutors> analyticsProvider,
      Provider<AppDatabase> databaseProvider, Provider<UserRepository> repositoryProvider,
      Provider<DefaultHelper> settingsProvider) {
    this.apiProvider = apiProvider;
    this.buddyApiProvider = buddyApiProvider;
    this.analyticsProvider = analyticsProvider;
    this.databaseProvider = databaseProvider;
    this.repositoryProvider = repositoryProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public FreeOrderViewModel get() {
    // Arguments go in the FreeOrderViewModel constructor's positional order. Nothing is cached
    // here, so any sharing of instances depends on the providers, not on this factory.
    return new FreeOrderViewModel(apiProvider.get(), buddyApiProvider.get(), analyticsProvider.get(), databaseProvider.get(), repositoryProvider.get(), settingsProvider.get());
  }

  public static FreeBuddyFactory create(Provider<ApiService2> apiProvider,
      Provider<ApiService> buddyApiProvider, Provider<AppExecutors> analyticsProvider,
      Provider<AppDatabase> databaseProvider, Provider<UserRepository> repositoryProvider,
      Provider<DefaultHelper> settingsProvider) {
    // Forwards the same six providers, in the same order, to the constructor and adds no checks.
    return new FreeBuddyFactory(apiProvider, buddyApiProvider, analyticsProvider, databaseProvider, repositoryProvider, settingsProvider);
  }
}
