/*
 * Assigns the given AppExecutors directly to DealDetailFragment's appExecutors field, replacing
 * any earlier value.
 */
package com.netease.easybuddy.ui.wallet;

import com.android.example.github.AppExecutors;

public final class DealDetailFragmentMembersInjector {
  public static void injectAppExecutors(DealDetailFragment instance, AppExecutors appExecutors) {
    instance.appExecutors = appExecutors;
  }
}
