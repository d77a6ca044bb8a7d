/*
 * Assigns the given YunxinService directly to the AllCouponFragment's yunxinService field,
 * replacing any earlier value.
 */
package com.netease.easybuddy.ui.wallet;

import com.netease.easybuddy.im.YunxinService;

public final class AllCouponFragmentMembersInjector {
  public static void injectYunxinService(AllCouponFragment instance, YunxinService yunxinService) {
    instance.yunxinService = yunxinService;
  }
}
