/*
 * Two static setters that write a CachedDataSourceFactory and a UserRepository into
 * DynamicListActivity fields by direct assignment; neither depends on the other, so either order
 * works, and neither checks for null.
 */
package com.netease.easybuddy.ui.discover;

import com.netease.easybuddy.repository.UserRepository;
import com.netease.easybuddy.util.CachedDataSourceFactory;

public final class DynamicListActivityInjector {
    public static void injectHelper(DynamicListActivity instance, CachedDataSourceFactory helper) {
        instance.cachedDataSourceFactory = helper;
    }

    public static void injectUser(DynamicListActivity instance, UserRepository user) {
        instance.userRepository = user;
    }
}
