/*
 * Static setters that assign a SystemMsgActivity's YunxinService and ApiService fields, one
 * assignment per method with no null check.
 */
package com.netease.easybuddy.ui.msg;

import com.netease.easybuddy.api.ApiService;
import com.netease.easybuddy.im.YunxinService;

public final class SystemMsgActivityMembersInjector {
  public static void injectChatRepo(SystemMsgActivity instance, YunxinService yunxinService) {
    instance.yunxinService = yunxinService;
  }

  public static void injectApi(SystemMsgActivity instance, ApiService apiService) {
    instance.apiService = apiService;
  }
}
