/*
 * Sets the view model factory field on EditGoodAtGameActivity, and each call overwrites the
 * previous one.
 */
package com.netease.easybuddy.ui.my;

public final class EditGoodAtGameActivityInjector{
  public static void injectViewModelFactory(EditGoodAtGameActivity instance,
      androidx.lifecycle.ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
