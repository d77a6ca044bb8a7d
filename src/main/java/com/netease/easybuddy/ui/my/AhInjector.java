package com.netease.easybuddy.ui.my;

import com.netease.easybuddy.im.YunxinService;
import com.netease.easybuddy.util.NetworkManager;

public final class AhInjector{
  /**
   * Sets the fragment's viewModel field, whatever the method name says.
   */
  public static void injectRepository(MyProfileFragment instance, MyViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  /**
   * Sets yunxinService, replacing any earlier value.
   */
  public static void injectImClient(MyProfileFragment instance, YunxinService yunxinService) {
    instance.yunxinService = yunxinService;
  }

  /**
   * Sets networkManager, whatever the method name says.
   */
  public static void injectAdUtil(MyProfileFragment instance, NetworkManager networkManager) {
    instance.networkManager = networkManager;
  }
}
