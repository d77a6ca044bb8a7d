/*
 * Assigns the given AppExecutors directly to RechargeFragment's appExecutors field, replacing any
 * earlier value.
 */
package com.netease.easybuddy.ui.wallet;

import com.android.example.github.AppExecutors;

public final class RechargeFragmentMembersInjector {
  public static void injectAppExecutors(RechargeFragment instance, AppExecutors appExecutors) {
    instance.appExecutors = appExecutors;
  }
}
