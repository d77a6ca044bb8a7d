/*
 * Static setters that write each dependency straight into a MyInfoFragment's fields; the calls are
 * independent and may come in any order.
 */
package com.netease.easybuddy.ui.my;

public final class MyInfoFragmentInjector{
  public static void injectViewModel(MyInfoFragment instance, EditMyInfoViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  /**
   * Sets appExecutors, replacing any earlier value.
   */
  public static void injectAppExecutors(MyInfoFragment instance, com.android.example.github.AppExecutors appExecutors) {
    instance.appExecutors = appExecutors;
  }
}
