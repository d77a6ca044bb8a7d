/*
 * Static setters place a CachedDataSourceFactory and a NetworkManager into a VideoFragment's
 * fields. Each method sets one field, so the calls can run in any order.
 */
package com.netease.easybuddy.ui.my;

import com.netease.easybuddy.util.CachedDataSourceFactory;
import com.netease.easybuddy.util.NetworkManager;

public final class VideoFragmentInjector{
  /**
   * A repeated call overwrites the earlier factory.
   */
  public static void injectCachedDataSourceFactory(VideoFragment instance,
      CachedDataSourceFactory cachedDataSourceFactory) {
    instance.cachedDataSourceFactory = cachedDataSourceFactory;
  }

  /**
   * Assigns networkManager, replacing any earlier value.
   */
  public static void injectNetworkManager(VideoFragment instance, NetworkManager networkManager) {
    instance.networkManager = networkManager;
  }
}
