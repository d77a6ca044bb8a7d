/*
 * Sets the view model factory field on FollowingListActivity, and each call overwrites the
 * previous one.
 */
package com.netease.easybuddy.ui.my;

public final class FollowingListActivityInjector{
  public static void injectViewModelFactory(FollowingListActivity instance,
      androidx.lifecycle.ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
