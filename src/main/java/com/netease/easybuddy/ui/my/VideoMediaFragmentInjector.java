/*
 * Places a CachedDataSourceFactory into a VideoMediaFragment's field, and a repeated call
 * overwrites the earlier one.
 */
package com.netease.easybuddy.ui.my;

import com.netease.easybuddy.util.CachedDataSourceFactory;

public final class VideoMediaFragmentInjector{
  public static void injectCachedDataSourceFactory(VideoMediaFragment instance,
      CachedDataSourceFactory cachedDataSourceFactory) {
    instance.cachedDataSourceFactory = cachedDataSourceFactory;
  }
}
