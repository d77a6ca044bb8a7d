/*
 * Builds a WebViewViewModel from a ConfigRepository provider; get() delegates to provide(), which
 * constructs a new view model on each call, and create() wraps a provider in a new factory.
 */
package com.netease.easybuddy.ui.common;

import com.netease.easybuddy.repository.ConfigRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CommonProvidesFactory implements Factory<WebViewViewModel> {
    private final Provider<ConfigRepository> provider;

    public CommonProvidesFactory(Provider<ConfigRepository> provider) {
        this.provider = provider;
    }

    @Override
    public WebViewViewModel get() {
        return provide();
    }

    public WebViewViewModel provide() {
        // The repository is pulled from the provider here, at build time, not when the factory is
        // constructed.
        return new WebViewViewModel(provider.get());
    }

    public static CommonProvidesFactory create(Provider<ConfigRepository> provider) {
        return new CommonProvidesFactory(provider);
    }
}
