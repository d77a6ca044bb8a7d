/*
 * Creates a BuddyListViewModel from five dependencies that are held as providers. The constructor
 * only stores the providers and resolves nothing. Each get call asks every provider for its
 * current value and passes the five results, by position, to the view model constructor, so every
 * call builds a separate view model. The static create method only wraps the constructor.
 */
package com.netease.easybuddy.ui.main;

import com.android.example.github.AppExecutors;
import com.netease.easybuddy.api.ApiService;
import com.netease.easybuddy.db.AppDatabase;
import com.netease.easybuddy.repository.ChatRepository;
import com.netease.easybuddy.repository.DefaultHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BuddyListViewModelFactory implements Factory<BuddyListViewModel> {
    /**
     * Despite its name, this field supplies the AppExecutors, which is passed first to the view
     * model.
     */
    private final Provider<AppExecutors> analyticsProvider;
    private final Provider<ChatRepository> chatRepositoryProvider;
    private final Provider<ApiService> apiProvider;
    private final Provider<AppDatabase> databaseProvider;
    private final Provider<DefaultHelper> repositoryProvider;


    public BuddyListViewModelFactory(Provider<AppExecutors> analyticsProvider, Provider<ChatRepository> chatRepositoryProvider,
                        Provider<ApiService> apiProvider, Provider<AppDatabase> databaseProvider, Provider<DefaultHelper> repositoryProvider) {
        this.analyticsProvider = analyticsProvider;
        this.chatRepositoryProvider = chatRepositoryProvider;
        this.apiProvider = apiProvider;
        this.databaseProvider = databaseProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public BuddyListViewModel get() {
        // Each provider's get runs here, once for every view model built, and the argument order
        // must match the BuddyListViewModel constructor.
        return new BuddyListViewModel(analyticsProvider.get(),chatRepositoryProvider.get(),apiProvider.get(),databaseProvider.get(),repositoryProvider.get());
    }

    public static BuddyListViewModelFactory create(Provider<AppExecutors> analyticsProvider, Provider<ChatRepository> chatRepositoryProvider,
                               Provider<ApiService> apiProvider, Provider<AppDatabase> databaseProvider, Provider<DefaultHelper> repositoryProvider) {
        return new BuddyListViewModelFactory(analyticsProvider,chatRepositoryProvider,apiProvider,databaseProvider,repositoryProvider);
    }
}
