/*
 * Sets a RecommendFragment's cachedDataSourceFactory field from its argument in one direct
 * assignment, with no null check.
 */
package com.netease.easybuddy.ui.discover;

import com.netease.easybuddy.util.CachedDataSourceFactory;

public final class DiscoverPageInjector {
    public static void injectHelper(RecommendFragment instance, CachedDataSourceFactory helper) {
        instance.cachedDataSourceFactory = helper;
    }
}
