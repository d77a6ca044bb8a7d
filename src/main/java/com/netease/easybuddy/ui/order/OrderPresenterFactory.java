/*
 * Creates OrderViewModel instances from eight injected providers. The constructor and the static
 * create method only store the providers. When get or createPresenter runs, it calls get on each
 * provider and passes the results, by position, into a new OrderViewModel. Every call therefore
 * yields a distinct view model, while whether the dependencies are shared depends on each
 * provider's own scoping. Java evaluates the arguments left to right, so providers are resolved
 * from Context through ChatRepository in that order.
 */
package com.netease.easybuddy.ui.order;

import android.content.Context;

import com.android.example.github.AppExecutors;
import com.netease.easybuddy.api.ApiService;
import com.netease.easybuddy.api.ApiService2;
import com.netease.easybuddy.db.AppDatabase;
import com.netease.easybuddy.repository.ChatRepository;
import com.netease.easybuddy.repository.ConfigRepository;
import com.netease.filepicker.FilePickerClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class OrderPresenterFactory implements Factory<OrderViewModel> {

    private final Provider<Context> contextProvider;

    /**
     * Supplies the AppExecutors, passed second.
     */
    private final Provider<AppExecutors> accountManagerProvider;

    private final Provider<AppDatabase> appDatabaseProvider;

    /**
     * Supplies the ApiService, passed fourth, just before the ApiService2 from the next field.
     */
    private final Provider<ApiService> orderApiProvider;

    /**
     * Supplies the ApiService2, passed fifth.
     */
    private final Provider<ApiService2> apiServiceProvider;

    /**
     * Supplies the FilePickerClient, passed sixth.
     */
    private final Provider<FilePickerClient> userSessionProvider;

    /**
     * Supplies the ConfigRepository, passed seventh.
     */
    private final Provider<ConfigRepository> orderRepositoryProvider;

    private final Provider<ChatRepository> chatRepositoryProvider;

    @Override
    public OrderViewModel get() {
        return createPresenter();
    }

    /**
     * The fourth parameter, userApiProvider, is stored as orderApiProvider; no provider is called
     * here.
     */
    public OrderPresenterFactory(Provider<Context> contextProvider,
                                        Provider<AppExecutors> accountManagerProvider,
                                        Provider<AppDatabase> appDatabaseProvider,
                                        Provider<ApiService> userApiProvider,
                                        Provider<ApiService2> apiServiceProvider,
                                        Provider<FilePickerClient> userSessionProvider,
                                        Provider<ConfigRepository> orderRepositoryProvider,
                                        Provider<ChatRepository> chatRepositoryProvider) {
        this.contextProvider = contextProvider;
        this.accountManagerProvider = accountManagerProvider;
        this.appDatabaseProvider = appDatabaseProvider;
        this.orderApiProvider = userApiProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.userSessionProvider = userSessionProvider;
        this.orderRepositoryProvider = orderRepositoryProvider;
        this.chatRepositoryProvider = chatRepositoryProvider;
    }

    /**
     * Java binds arguments by position, so this order must match OrderViewModel's constructor
     * exactly: Context, AppExecutors, AppDatabase, ApiService, ApiService2, FilePickerClient,
     * ConfigRepository, ChatRepository.
     */
    public OrderViewModel createPresenter() {
        return new OrderViewModel(
                contextProvider.get(),
                accountManagerProvider.get(),
                appDatabaseProvider.get(),
                orderApiProvider.get(),
                apiServiceProvider.get(),
                userSessionProvider.get(),
                orderRepositoryProvider.get(),
                chatRepositoryProvider.get());
    }

    /**
     * Returns a new factory over the same eight providers in the same order, doing no other work.
     */
    public static OrderPresenterFactory create(Provider<Context> contextProvider,
                                                      Provider<AppExecutors> signInAccountProvider,
                                                      Provider<AppDatabase> appDatabaseProvider,
                                                      Provider<ApiService> userApiProvider,
                                                      Provider<ApiService2> apiServiceProvider,
                                                      Provider<FilePickerClient> userSessionProvider,
                                                      Provider<ConfigRepository> orderRepositoryProvider,
                                                      Provider<ChatRepository> chatRepositoryProvider) {
        return new OrderPresenterFactory(contextProvider, signInAccountProvider,
                appDatabaseProvider, userApiProvider, apiServiceProvider,
                userSessionProvider, orderRepositoryProvider, chatRepositoryProvider);
    }
}
