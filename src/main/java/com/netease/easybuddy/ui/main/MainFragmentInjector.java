/*
 * Static helpers that each assign one dependency directly into a field of an existing
 * MainFragment: the executors, the database, the NetworkManager, the data source factory and the
 * YunxinService. Each helper touches only its own field, so they can run in any order. A field
 * stays unset until its helper runs.
 */
package com.netease.easybuddy.ui.main;

import com.android.example.github.AppExecutors;
import com.netease.easybuddy.db.AppDatabase;
import com.netease.easybuddy.im.YunxinService;
import com.netease.easybuddy.util.CachedDataSourceFactory;
import com.netease.easybuddy.util.NetworkManager;

public final class MainFragmentInjector {

    public static void setAnalytics(MainFragment instance, AppExecutors appExecutors){
        instance.appExecutors = appExecutors;
    }
    public static void setDatabase(MainFragment instance, AppDatabase db){
        instance.db = db;
    }
    public static void setAdUtil(MainFragment instance, NetworkManager networkManager) {
        instance.networkManager = networkManager;
    }
    public static void setHelper(MainFragment instance, CachedDataSourceFactory helper) {
        instance.cachedDataSourceFactory = helper;
    }
    public static void setImManager(MainFragment instance, YunxinService yunxinService) {
        instance.yunxinService = yunxinService;
    }

}
