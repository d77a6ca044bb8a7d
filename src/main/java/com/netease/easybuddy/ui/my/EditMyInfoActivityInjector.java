/*
 * Sets the view model factory field on EditMyInfoActivity, and each call overwrites the previous
 * one.
 */
package com.netease.easybuddy.ui.my;

public final class EditMyInfoActivityInjector{
  public static void injectViewModelFactory(EditMyInfoActivity instance,
      androidx.lifecycle.ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
