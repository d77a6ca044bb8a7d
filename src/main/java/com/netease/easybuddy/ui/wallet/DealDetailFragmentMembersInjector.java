package com.netease.easybuddy.ui.wallet;

import com.app.common.executor.AppExecutors;

/**
 * Writes the field directly, so DealDetailFragment.appExecutors must stay non-private.
 */
public final class DealDetailFragmentMembersInjector {
  public static void injectAppExecutors(DealDetailFragment instance, AppExecutors appExecutors) {
    instance.appExecutors = appExecutors;
  }
}
