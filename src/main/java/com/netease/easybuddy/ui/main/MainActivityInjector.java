/*
 * Static helpers that fill three fields of an existing MainActivity: its
 * ViewModelProvider.Factory, its YunxinService and its NetworkManager. Each helper writes its
 * field directly, so a field stays unset until its helper is called.
 */
package com.netease.easybuddy.ui.main;

import androidx.lifecycle.ViewModelProvider;

import com.netease.easybuddy.im.YunxinService;
import com.netease.easybuddy.util.NetworkManager;

public final class MainActivityInjector {
    public static void setViewModelFactory(MainActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
    public static void setImManager(MainActivity instance, YunxinService yunxinService) {
        instance.yunxinService = yunxinService;
    }

    public static void setAdUtil(MainActivity instance, NetworkManager networkManager) {
        instance.networkManager = networkManager;
    }
}
