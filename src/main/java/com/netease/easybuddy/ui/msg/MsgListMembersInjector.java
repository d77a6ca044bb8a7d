/*
 * Static setters that hand a SystemMsgFragment its ChatViewModel, YunxinService and ApiService by
 * direct field assignment.
 */
package com.netease.easybuddy.ui.msg;

import com.netease.easybuddy.api.ApiService;
import com.netease.easybuddy.im.YunxinService;

public final class MsgListMembersInjector {
  /**
   * Takes a ready ChatViewModel instead of a factory and stores it as the fragment's viewModel.
   */
  public static void injectViewModelFactory(SystemMsgFragment instance, ChatViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectChatRepo(SystemMsgFragment instance, YunxinService yunxinService) {
    instance.yunxinService = yunxinService;
  }

  public static void injectApi(SystemMsgFragment instance, ApiService apiService) {
    instance.apiService = apiService;
  }
}
