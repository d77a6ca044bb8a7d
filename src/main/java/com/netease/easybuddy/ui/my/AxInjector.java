package com.netease.easybuddy.ui.my;

import com.netease.easybuddy.util.CachedDataSourceFactory;
import com.netease.easybuddy.util.NetworkManager;

public final class AxInjector{
  /**
   * Assigns cachedDataSourceFactory directly, replacing any earlier value.
   */
  public static void injectUtil(VideoFragment instance,
      CachedDataSourceFactory cachedDataSourceFactory) {
    instance.cachedDataSourceFactory = cachedDataSourceFactory;
  }

  /**
   * Assigns networkManager, whatever the method name says.
   */
  public static void injectAdUtil(VideoFragment instance, NetworkManager networkManager) {
    instance.networkManager = networkManager;
  }
}
