/*
 * Dagger factory that returns a new CachedDataSourceFactory, built from the provider's current
 * Context, on each get() or create() call; the static create wraps a provider in a factory.
 */
package com.netease.easybuddy.util;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ContextFactory implements Factory {
    private final Provider<Context> contextProvider;

    @Override
    public Object get() {
        return create();
    }

    public ContextFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public CachedDataSourceFactory create() {
        return new CachedDataSourceFactory(contextProvider.get());
    }

    public static ContextFactory create(Provider<Context> contextProvider) {
        return new ContextFactory(contextProvider);
    }
}
