/*
 * Builds SearchViewModel instances from three providers: a database, an executor set and an API
 * service. The constructor or the static create method stores the providers. get and newInstance
 * ask each provider for its value only at call time and pass the three into a fresh view model, so
 * every call yields a separate SearchViewModel.
 */
package com.netease.easybuddy.ui.search;

import com.android.example.github.AppExecutors;
import com.netease.easybuddy.api.ApiService2;
import com.netease.easybuddy.db.AppDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchRepositoryFactory implements Factory {
    private final Provider<AppDatabase> appDatabaseProvider;

    private final Provider<AppExecutors> networkClientProvider;

    private final Provider<ApiService2> apiServiceProvider;

    @Override
    public Object get() {
        return newInstance();
    }

    public SearchRepositoryFactory(Provider<AppDatabase> appDatabaseProvider,
                                 Provider<AppExecutors> networkClientProvider,
                                 Provider<ApiService2> apiServiceProvider) {
        this.appDatabaseProvider = appDatabaseProvider;
        this.networkClientProvider = networkClientProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    public SearchViewModel newInstance() {
        // Arguments go positionally in the SearchViewModel constructor's order: database, then
        // executors, then API service.
        return new SearchViewModel(appDatabaseProvider.get(), networkClientProvider.get(), apiServiceProvider.get());
    }

    public static SearchRepositoryFactory create(Provider<AppDatabase> appDatabaseProvider,
                                               Provider<AppExecutors> networkClientProvider,
                                               Provider<ApiService2> apiServiceProvider) {
        return new SearchRepositoryFactory(appDatabaseProvider, networkClientProvider, apiServiceProvider);
    }

}
