/*
 * Dagger factory that, on each get() or create() call, takes a Context from the injected provider
 * and returns a new NetworkManager built from it; the static create only wraps a provider.
 */
package com.netease.easybuddy.util;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AdFactory implements Factory {
    private final Provider<Context> contextProvider;

    @Override
    public Object get() {
        return this.create();
    }

    public AdFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public NetworkManager create() {
        return new NetworkManager(contextProvider.get());
    }

    public static AdFactory create(Provider<Context> contextProvider) {
        return new AdFactory(contextProvider);
    }
}
