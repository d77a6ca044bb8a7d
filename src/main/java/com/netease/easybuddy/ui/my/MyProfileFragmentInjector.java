/*
 * Static setters that write a view model, a YunxinService and a NetworkManager into a
 * MyProfileFragment's fields; each call sets one field and none depends on another.
 */
package com.netease.easybuddy.ui.my;

import com.netease.easybuddy.im.YunxinService;
import com.netease.easybuddy.util.NetworkManager;

public final class MyProfileFragmentInjector{
  public static void injectViewModel(MyProfileFragment instance, MyViewModel viewModel) {
    // Overwrites any view model set earlier.
    instance.viewModel = viewModel;
  }

  public static void injectYunxinService(MyProfileFragment instance, YunxinService yunxinService) {
    instance.yunxinService = yunxinService;
  }

  /**
   * Sets networkManager, replacing any earlier value.
   */
  public static void injectNetworkManager(MyProfileFragment instance, NetworkManager networkManager) {
    instance.networkManager = networkManager;
  }
}
