/*
 * Creates SettingsViewModel instances from seven providers: an Android context, two API services,
 * an IM service, the app database, an executor set and a config repository. The providers are
 * fixed when the factory is built, either directly or through create. get delegates to
 * newInstance, which asks every provider for its value only when called, so each call builds a
 * separate view model.
 */
package com.netease.easybuddy.ui.settings;

import android.content.Context;

import com.android.example.github.AppExecutors;
import com.netease.easybuddy.api.ApiService2;
import com.netease.easybuddy.api.UrsService;
import com.netease.easybuddy.db.AppDatabase;
import com.netease.easybuddy.im.YunxinService;
import com.netease.easybuddy.repository.ConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsProviderFactory implements Factory {
    private final Provider<Context> contextProvider;

    private final Provider<ApiService2> apiServiceProvider;

    private final Provider<UrsService> chatApiProvider;

    private final Provider<YunxinService> imClientProvider;

    private final Provider<AppDatabase> databaseProvider;

    private final Provider<AppExecutors> networkClientProvider;

    private final Provider<ConfigRepository> preferencesProvider;

    /**
     * Returns Object because Factory is used here without a type argument; the value is always a
     * SettingsViewModel from newInstance.
     */
    @Override
    public Object get() {
        return newInstance();
    }

    public SettingsProviderFactory(Provider<Context> contextProvider, Provider<ApiService2> apiServiceProvider, Provider<UrsService> chatApiProvider, Provider<YunxinService> imClientProvider, Provider<AppDatabase> databaseProvider, Provider<AppExecutors> networkClientProvider, Provider<ConfigRepository> preferencesProvider) {
        this.contextProvider = contextProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.chatApiProvider = chatApiProvider;
        this.imClientProvider = imClientProvider;
        this.databaseProvider = databaseProvider;
        this.networkClientProvider = networkClientProvider;
        this.preferencesProvider = preferencesProvider;
    }

    /**
     * The seven values are read in field order and passed positionally to SettingsViewModel. An
     * exception from any provider surfaces here at creation time, not when this factory is
     * constructed.
     */
    public SettingsViewModel newInstance() {
        return new SettingsViewModel(contextProvider.get(), apiServiceProvider.get(), chatApiProvider.get(), imClientProvider.get(), databaseProvider.get(),
                networkClientProvider.get(), preferencesProvider.get());
    }

    /**
     * Static shortcut to the constructor, taking the providers in the same order.
     */
    public static SettingsProviderFactory create(Provider<Context> contextProvider,
                                               Provider<ApiService2> apiServiceProvider,
                                               Provider<UrsService> chatApiProvider,
                                               Provider<YunxinService> imClientProvider,
                                               Provider<AppDatabase> databaseProvider,
                                               Provider<AppExecutors> networkClientProvider,
                                               Provider<ConfigRepository> preferencesProvider) {
        return new SettingsProviderFactory(contextProvider, apiServiceProvider, chatApiProvider, imClientProvider, databaseProvider,
                networkClientProvider, preferencesProvider);
    }

}
