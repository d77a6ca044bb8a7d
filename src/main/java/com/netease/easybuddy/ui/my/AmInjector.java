package com.netease.easybuddy.ui.my;

public final class AmInjector{
  /**
   * Sets the fragment's viewModel field, replacing any earlier value.
   */
  public static void injectPartner(MyInfoFragment instance, EditMyInfoViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  /**
   * Sets appExecutors, whatever the method name says.
   */
  public static void injectCache(MyInfoFragment instance, com.android.example.github.AppExecutors appExecutors) {
    instance.appExecutors = appExecutors;
  }
}
