/*
 * Writes the given CachedDataSourceFactory into VideoPlayerActivity's cachedDataSourceFactory
 * field by direct assignment, with no null check.
 */
package com.netease.easybuddy.ui.common;

import com.netease.easybuddy.util.CachedDataSourceFactory;

public final class VideoPlayerActivityInjector {
    public static void injectHelper(VideoPlayerActivity instance, CachedDataSourceFactory helper) {
        instance.cachedDataSourceFactory = helper;
    }
}
