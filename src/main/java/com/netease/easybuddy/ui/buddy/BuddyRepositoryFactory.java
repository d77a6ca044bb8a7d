/*
 * Creates UserInfoViewModel instances for dependency injection from providers of ChatRepository,
 * DefaultHelper and ApiService2. The static create stores the three providers. The get method
 * delegates to the no-argument create, which reads all three providers and passes them to the
 * UserInfoViewModel constructor, giving a new instance on each call.
 */
package com.netease.easybuddy.ui.buddy;

import com.netease.easybuddy.api.ApiService2;
import com.netease.easybuddy.repository.ChatRepository;
import com.netease.easybuddy.repository.DefaultHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BuddyRepositoryFactory implements Factory {

    private final Provider<ChatRepository> dataSourceProvider;

    private final Provider<DefaultHelper> cacheProvider;

    private final Provider<ApiService2> serviceProvider;

    @Override
    public Object get() {
        return create();
    }
    
    public BuddyRepositoryFactory(final Provider<ChatRepository> dataSource, final Provider<DefaultHelper> cache, final Provider<ApiService2> service) {
        this.dataSourceProvider = dataSource;
        this.cacheProvider = cache;
        this.serviceProvider = service;
    }
    
    public UserInfoViewModel create() {
        // The argument order must match the UserInfoViewModel constructor: ChatRepository first,
        // then DefaultHelper, then ApiService2.
        return new UserInfoViewModel(this.dataSourceProvider.get(), this.cacheProvider.get(), this.serviceProvider.get());
    }
    
    public static BuddyRepositoryFactory create(final Provider<ChatRepository> dataSource, final Provider<DefaultHelper> cache, final Provider<ApiService2> service) {
        return new BuddyRepositoryFactory(dataSource, cache, service);
    }
}
