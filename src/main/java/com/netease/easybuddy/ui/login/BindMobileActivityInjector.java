/*
 * Static setters that fill four injected fields of a BindMobileActivity: its executors, view-model
 * factory, Yunxin service and ApiService.
 */
package com.netease.easybuddy.ui.login;

import androidx.lifecycle.ViewModelProvider;

import com.android.example.github.AppExecutors;
import com.netease.easybuddy.api.ApiService;
import com.netease.easybuddy.im.YunxinService;

public final class BindMobileActivityInjector {
  public static void injectHelper(BindMobileActivity instance, AppExecutors helper) {
    instance.appExecutors = helper;
  }

  public static void injectViewModelFactory(BindMobileActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectImService(BindMobileActivity instance, YunxinService yunxinService) {
    instance.yunxinService = yunxinService;
  }

  /**
   * Like the other setters, this writes the field directly with no null check, so whatever the
   * injector supplies is stored as is.
   */
  public static void injectRepository(BindMobileActivity instance, ApiService apiService) {
    instance.apiService = apiService;
  }
}
