package com.netease.easybuddy.ui;

import com.netease.easybuddy.api.ApiService;

public final class SplashActivityInjector {
  /**
   * Sets the field directly, so apiService must not be private.
   */
  public static void injectApi(SplashActivity instance, ApiService api) {
    instance.apiService = api;
  }
}
