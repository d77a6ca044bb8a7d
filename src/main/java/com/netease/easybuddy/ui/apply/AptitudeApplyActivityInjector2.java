/*
 * Places the ViewModelProvider.Factory into an AptitudeApplyActivity's field; it must be set
 * before the activity asks that factory for view models.
 */
package com.netease.easybuddy.ui.apply;

import androidx.lifecycle.ViewModelProvider;

public final class AptitudeApplyActivityInjector2 {
  public static void injectViewModelFactory(AptitudeApplyActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
