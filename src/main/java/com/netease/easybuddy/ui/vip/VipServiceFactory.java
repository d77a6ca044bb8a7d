/*
 * Builds a new VipPrivilegeViewModel on every get or newInstance call, taking the API service from
 * its provider at that moment; create is a static shortcut to the constructor.
 */
package com.netease.easybuddy.ui.vip;

import com.netease.easybuddy.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VipServiceFactory implements Factory {
    private final Provider<ApiService> apiProvider;

    @Override
    public Object get() {
        return newInstance();
    }

    public VipServiceFactory(Provider<ApiService> apiProvider) {
        this.apiProvider = apiProvider;
    }

    public VipPrivilegeViewModel newInstance() {
        return new VipPrivilegeViewModel(apiProvider.get());
    }

    public static VipServiceFactory create(Provider<ApiService> apiProvider) {
        return new VipServiceFactory(apiProvider);
    }

}
