/*
 * Static setters that give a MessageFragment its AppExecutors, NetworkManager and YunxinService
 * fields, one plain assignment each.
 */
package com.netease.easybuddy.ui.msg;

import com.android.example.github.AppExecutors;
import com.netease.easybuddy.im.YunxinService;
import com.netease.easybuddy.util.NetworkManager;

public final class ChatPresenterMembersInjector {
  /**
   * Stores only the AppExecutors instance in appExecutors; no event bus is involved.
   */
  public static void injectEventBus(MessageFragment instance, AppExecutors appExecutors) {
    instance.appExecutors = appExecutors;
  }

  public static void injectPrefs(MessageFragment instance, NetworkManager networkManager) {
    instance.networkManager = networkManager;
  }

  public static void injectChatRepo(MessageFragment instance, YunxinService yunxinService) {
    instance.yunxinService = yunxinService;
  }
}
