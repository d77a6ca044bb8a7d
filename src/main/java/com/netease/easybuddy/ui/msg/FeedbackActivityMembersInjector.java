/*
 * Static setters that give a FeedbackActivity its ViewModelProvider.Factory and AppExecutors. Each
 * one overwrites any earlier value of its field.
 */
package com.netease.easybuddy.ui.msg;

import androidx.lifecycle.ViewModelProvider;
import com.android.example.github.AppExecutors;

public final class FeedbackActivityMembersInjector {
  public static void injectViewModelFactory(FeedbackActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectEventBus(FeedbackActivity instance, AppExecutors appExecutors) {
    instance.appExecutors = appExecutors;
  }
}
