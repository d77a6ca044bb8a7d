/*
 * Sets the view model factory field on MyInfoActivity, and each call overwrites the previous one.
 */
package com.netease.easybuddy.ui.my;

public final class MyInfoActivityInjector{
  public static void injectViewModelFactory(MyInfoActivity instance,
      androidx.lifecycle.ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
