/*
 * Assigns the given YunxinService directly to IncomeFragment's yunxinService field, replacing any
 * earlier value.
 */
package com.netease.easybuddy.ui.wallet;

import com.netease.easybuddy.im.YunxinService;

public final class IncomeFragmentMembersInjector {
  public static void injectYunxinService(IncomeFragment instance, YunxinService yunxinService) {
    instance.yunxinService = yunxinService;
  }
}
