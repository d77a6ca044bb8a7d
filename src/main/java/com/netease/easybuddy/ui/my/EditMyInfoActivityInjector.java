package com.netease.easybuddy.ui.my;

public final class EditMyInfoActivityInjector{
  /**
   * Assigns viewModelFactory directly, replacing any value already set.
   */
  public static void injectViewModelFactory(EditMyInfoActivity instance,
      androidx.lifecycle.w.b_2 viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
