/*
 * Builds a MainViewModel from eight dependencies: the Application, the executors, ApiService2,
 * three repositories, the database and the LocationManager. The constructor only stores the
 * providers. Every get call queries all eight and passes the results by position, so each call
 * yields a separate view model. The providers decide whether the underlying dependencies are
 * shared between view models. The static create method does nothing beyond calling the
 * constructor.
 */
package com.netease.easybuddy.ui.main;

import android.app.Application;
import android.location.LocationManager;

import com.android.example.github.AppExecutors;
import com.netease.easybuddy.api.ApiService2;
import com.netease.easybuddy.db.AppDatabase;
import com.netease.easybuddy.repository.ConfigRepository;
import com.netease.easybuddy.repository.GameRepository;
import com.netease.easybuddy.repository.UserRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MainViewModelFactory implements Factory<MainViewModel> {
    private final Provider<Application> applicationProvider;
    /**
     * Field names do not follow the types: analyticsProvider yields the AppExecutors, userProvider
     * the GameRepository, localProvider the ConfigRepository and prefsProvider the UserRepository.
     */
    private final Provider<AppExecutors> analyticsProvider;
    private final Provider<ApiService2> apiProvider;
    private final Provider<GameRepository> userProvider;
    private final Provider<ConfigRepository> localProvider;
    private final Provider<UserRepository> prefsProvider;
    private final Provider<AppDatabase> databaseProvider;
    private final Provider<LocationManager> locationProvider;


    public MainViewModelFactory(Provider<Application> applicationProvider,
                        Provider<AppExecutors> analyticsProvider, Provider<ApiService2> apiProvider,
                        Provider<GameRepository> userProvider, Provider<ConfigRepository> localProvider,
                        Provider<UserRepository> prefsProvider, Provider<AppDatabase> databaseProvider,
                        Provider<LocationManager> locationProvider) {
        this.applicationProvider = applicationProvider;
        this.analyticsProvider = analyticsProvider;
        this.apiProvider = apiProvider;
        this.userProvider = userProvider;
        this.localProvider = localProvider;
        this.prefsProvider = prefsProvider;
        this.databaseProvider = databaseProvider;
        this.locationProvider = locationProvider;
    }

    @Override
    public MainViewModel get() {
        // Argument order is the contract with the MainViewModel constructor: application,
        // executors, API, game repository, config repository, user repository, database, then
        // location manager. Reordering the fields is harmless, but reordering these arguments is
        // not.
        return new MainViewModel(applicationProvider.get(),analyticsProvider.get(),apiProvider.get(),
                userProvider.get(),localProvider.get(),prefsProvider.get(),databaseProvider.get(),
                locationProvider.get());
    }

    public static MainViewModelFactory create(Provider<Application> applicationProvider,
                                      Provider<AppExecutors> analyticsProvider, Provider<ApiService2> apiProvider,
                                      Provider<GameRepository> userProvider, Provider<ConfigRepository> localProvider,
                                      Provider<UserRepository> prefsProvider, Provider<AppDatabase> databaseProvider,
                                      Provider<LocationManager> locationProvider) {
        return new MainViewModelFactory(applicationProvider,analyticsProvider,apiProvider,userProvider,localProvider,
                prefsProvider,databaseProvider,locationProvider);
    }
}
