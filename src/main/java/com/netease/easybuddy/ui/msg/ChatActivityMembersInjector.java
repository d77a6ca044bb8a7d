/*
 * Static setters that fill four ChatActivity fields: the view-model factory, a MsgKeyUtils
 * instance, an AudioChatManager and a YunxinService. Each method is a single independent
 * assignment, so the calls can run in any order.
 */
package com.netease.easybuddy.ui.msg;

import androidx.lifecycle.ViewModelProvider;
import com.netease.easybuddy.im.AudioChatManager;
import com.netease.easybuddy.im.YunxinService;
import com.netease.easybuddy.util.MsgKeyUtils;

public final class ChatActivityMembersInjector {
  public static void injectViewModelFactory(ChatActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Assigns the MsgKeyUtils argument to the photoCaptureUtil field; no preferences object is
   * involved.
   */
  public static void injectPrefs(ChatActivity instance, MsgKeyUtils photoCaptureUtil) {
    instance.photoCaptureUtil = photoCaptureUtil;
  }

  public static void injectSession(ChatActivity instance, AudioChatManager avChatManager) {
    instance.avChatManager = avChatManager;
  }

  public static void injectChatRepo(ChatActivity instance, YunxinService yunxinService) {
    instance.yunxinService = yunxinService;
  }
}
