/*
 * Builds EditMyInfoViewModel instances from five injected providers. The constructor and the
 * static create method only capture the providers. Nothing is resolved until get or
 * createPresenter runs, which pulls one value from each provider and passes them by position to
 * the view model constructor. Each call returns a new view model; whether the dependencies
 * themselves are shared depends on how each provider is scoped.
 */
package com.netease.easybuddy.ui.my;

import android.content.Context;

import com.netease.easybuddy.api.ApiService2;
import com.netease.easybuddy.repository.ConfigRepository;
import com.netease.easybuddy.repository.UserRepository;
import com.netease.filepicker.FilePickerClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MyPresenterFactory implements Factory<EditMyInfoViewModel> {

    private final Provider<Context> contextProvider;

    private final Provider<ApiService2> apiProvider;

    /**
     * Supplies the FilePickerClient, passed third.
     */
    private final Provider<FilePickerClient> sessionProvider;

    private final Provider<UserRepository> userRepositoryProvider;

    /**
     * Supplies the ConfigRepository, passed last.
     */
    private final Provider<ConfigRepository> orderRepositoryProvider;

    @Override
    public EditMyInfoViewModel get() {
        return createPresenter();
    }

    public MyPresenterFactory(Provider<Context> contextProvider,
                                     Provider<ApiService2> userApiProvider,
                                     Provider<FilePickerClient> userSessionProvider,
                                     Provider<UserRepository> userRepositoryProvider,
                                     Provider<ConfigRepository> orderRepositoryProvider) {
        this.contextProvider = contextProvider;
        this.apiProvider = userApiProvider;
        this.sessionProvider = userSessionProvider;
        this.userRepositoryProvider = userRepositoryProvider;
        this.orderRepositoryProvider = orderRepositoryProvider;
    }

    /**
     * Java binds arguments by position, so this order (Context, ApiService2, FilePickerClient,
     * UserRepository, ConfigRepository) must match EditMyInfoViewModel's parameter order.
     */
    public EditMyInfoViewModel createPresenter() {
        return new EditMyInfoViewModel(
                contextProvider.get(),
                apiProvider.get(),
                sessionProvider.get(),
                userRepositoryProvider.get(),
                orderRepositoryProvider.get());
    }

    /**
     * Returns a new factory wrapping the same five providers and does no other work.
     */
    public static MyPresenterFactory create(Provider<Context> contextProvider,
                                                   Provider<ApiService2> userApiProvider,
                                                   Provider<FilePickerClient> userSessionProvider,
                                                   Provider<UserRepository> userRepositoryProvider,
                                                   Provider<ConfigRepository> orderRepositoryProvider) {
        return new MyPresenterFactory(contextProvider, userApiProvider,
                userSessionProvider, userRepositoryProvider, orderRepositoryProvider);
    }
}
