/*
 * Assigns the given AppExecutors directly to the ChooseBankFragment's appExecutors field,
 * replacing any earlier value.
 */
package com.netease.easybuddy.ui.wallet;

import com.android.example.github.AppExecutors;

public final class ChooseBankFragmentMembersInjector {
  public static void injectAppExecutors(ChooseBankFragment instance, AppExecutors appExecutors) {
    instance.appExecutors = appExecutors;
  }
}
