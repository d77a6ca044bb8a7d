/*
 * Creates ReportViewModel instances for dependency injection from five providers: Context,
 * ApiService, AppExecutors, FilePickerClient and ConfigRepository. The static create only stores
 * the providers. The get method delegates to the no-argument create, which reads every provider on
 * each call and passes the values in that fixed order, so each call returns a new ReportViewModel.
 */
package com.netease.easybuddy.ui.buddy;

import android.content.Context;

import com.android.example.github.AppExecutors;
import com.netease.easybuddy.api.ApiService;
import com.netease.easybuddy.repository.ConfigRepository;
import com.netease.filepicker.FilePickerClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BuddyViewModelFactory implements Factory {

    private final Provider<Context> contextProvider;

    private final Provider<ApiService> apiProvider;

    /**
     * Supplies the AppExecutors value, the third argument passed to ReportViewModel.
     */
    private final Provider<AppExecutors> imageLoaderProvider;

    /**
     * Supplies the FilePickerClient value, the fourth argument passed to ReportViewModel.
     */
    private final Provider<FilePickerClient> networkProvider;

    private final Provider<ConfigRepository> repositoryProvider;

    @Override
    public Object get() {
        return create();
    }
    
    public BuddyViewModelFactory(final Provider<Context> context, final Provider<ApiService> api, final Provider<AppExecutors> imageLoader, final Provider<FilePickerClient> filepick, final Provider<ConfigRepository> repository) {
        this.contextProvider = context;
        this.apiProvider = api;
        this.imageLoaderProvider = imageLoader;
        this.networkProvider = filepick;
        this.repositoryProvider = repository;
    }
    
    public ReportViewModel create() {
        // A provider change between calls is picked up here, because nothing is cached in this
        // factory.
        return new ReportViewModel(this.contextProvider.get(), this.apiProvider.get(), this.imageLoaderProvider.get(), this.networkProvider.get(), this.repositoryProvider.get());
    }
    
    public static BuddyViewModelFactory create(final Provider<Context> context, final Provider<ApiService> api, final Provider<AppExecutors> imageLoader, final Provider<FilePickerClient> filepick, final Provider<ConfigRepository> repository) {
        return new BuddyViewModelFactory(context, api, imageLoader, filepick, repository);
    }
}
