/*
 * Builds ApiRepository instances for dependency injection from a provider of ApiService and a
 * provider of ConfigRepository. The static create wraps the two providers in a factory. The get
 * method and the no-argument create then read each provider at call time, so every call makes a
 * new ApiRepository.
 */
package com.netease.easybuddy.ui.buddy;

import com.netease.easybuddy.api.ApiService;
import com.netease.easybuddy.repository.ConfigRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ApiRepositoryFactory implements Factory {

    private final Provider<ApiService> apiProvider;

    private final Provider<ConfigRepository> repositoryProvider;

    @Override
    public Object get() {
        return create();
    }
    
    public ApiRepositoryFactory(final Provider<ApiService> apiProvider, final Provider<ConfigRepository> repositoryProvider) {
        this.apiProvider = apiProvider;
        this.repositoryProvider = repositoryProvider;
    }
    
    public ApiRepository create() {
        // The providers are read here rather than in the constructor, so each call uses whatever
        // the providers return at that moment.
        return new ApiRepository(this.apiProvider.get(), this.repositoryProvider.get());
    }
    
    public static ApiRepositoryFactory create(final Provider<ApiService> apiProvider, final Provider<ConfigRepository> repositoryProvider) {
        return new ApiRepositoryFactory(apiProvider, repositoryProvider);
    }
}
