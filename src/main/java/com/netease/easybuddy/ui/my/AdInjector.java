package com.netease.easybuddy.ui.my;

import com.netease.easybuddy.util.CachedDataSourceFactory;

public final class AdInjector{
  /**
   * Assigns cachedDataSourceFactory directly, replacing any value already set.
   */
  public static void injectUtil(VideoMediaFragment instance,
      CachedDataSourceFactory cachedDataSourceFactory) {
    instance.cachedDataSourceFactory = cachedDataSourceFactory;
  }
}
