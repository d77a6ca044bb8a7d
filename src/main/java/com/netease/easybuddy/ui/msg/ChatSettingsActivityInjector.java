/*
 * Stores injected dependencies into a ChatSettingsActivity by assigning its fields directly. Each
 * static method takes the target activity and the single value that goes into its field.
 */
package com.netease.easybuddy.ui.msg;

import androidx.lifecycle.ViewModelProvider;
import com.netease.easybuddy.im.YunxinService;

public final class ChatSettingsActivityInjector {
  public static void injectViewModelFactory(ChatSettingsActivity instance1, ViewModelProvider.Factory viewModelFactory) {
    instance1.viewModelFactory = viewModelFactory;
  }

  public static void injectYunxinService(ChatSettingsActivity instance1, YunxinService yunxinService) {
    instance1.yunxinService = yunxinService;
  }
}
