/*
 * Sets CouponFragment's appExecutors and yunxinService fields through two independent static
 * setters; neither checks for null, and they can be called in any order.
 */
package com.netease.easybuddy.ui.wallet;

import com.android.example.github.AppExecutors;
import com.netease.easybuddy.im.YunxinService;

public final class CouponFragmentMembersInjector {
  public static void injectAppExecutors(CouponFragment instance, AppExecutors appExecutors) {
    instance.appExecutors = appExecutors;
  }

  public static void injectYunxinService(CouponFragment instance, YunxinService yunxinService) {
    instance.yunxinService = yunxinService;
  }
}
