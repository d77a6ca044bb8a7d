/*
 * Assigns the given AppExecutors directly to CouponListFragment's appExecutors field, replacing
 * any earlier value.
 */
package com.netease.easybuddy.ui.wallet;

import com.android.example.github.AppExecutors;

public final class CouponListFragmentMembersInjector {
  public static void injectAppExecutors(CouponListFragment instance, AppExecutors appExecutors) {
    instance.appExecutors = appExecutors;
  }
}
