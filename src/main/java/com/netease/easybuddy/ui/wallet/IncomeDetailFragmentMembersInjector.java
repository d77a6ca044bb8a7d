/*
 * Assigns the given AppExecutors directly to IncomeDetailFragment's appExecutors field, replacing
 * any earlier value.
 */
package com.netease.easybuddy.ui.wallet;

import com.android.example.github.AppExecutors;

public final class IncomeDetailFragmentMembersInjector {
  public static void injectAppExecutors(IncomeDetailFragment instance, AppExecutors appExecutors) {
    instance.appExecutors = appExecutors;
  }
}
