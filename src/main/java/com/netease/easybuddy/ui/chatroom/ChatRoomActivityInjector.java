/*
 * Writes dependencies straight into the package-visible fields of a ChatRoomActivity, one static
 * setter per field, so each call overwrites whatever that field held. Nothing here checks for null
 * or enforces an order of calls; the caller decides when each setter runs.
 */
package com.netease.easybuddy.ui.chatroom;

import com.netease.easybuddy.db.AppDatabase;
import com.netease.easybuddy.im.YunxinService;
import com.netease.easybuddy.util.NetworkManager;

/**
 * ChatRoomActivity 的成员注入
 */
public final class ChatRoomActivityInjector {
   public static void injectViewModelFactory(ChatRoomActivity instance,
      androidx.lifecycle.ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectImManager(ChatRoomActivity instance, YunxinService yunxinService) {
    instance.yunxinService = yunxinService;
  }

  public static void injectAppUtils(ChatRoomActivity instance, NetworkManager networkManager) {
    instance.networkManager = networkManager;
  }

  public static void injectDatabase(ChatRoomActivity instance, AppDatabase db) {
    instance.db = db;
  }
}
