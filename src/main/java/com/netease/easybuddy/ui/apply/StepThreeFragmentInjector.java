/*
 * Writes the given AppExecutors straight into a StepThreeFragment's appExecutors field, replacing
 * any earlier value.
 */
package com.netease.easybuddy.ui.apply;

import com.android.example.github.AppExecutors;

public final class StepThreeFragmentInjector {
  public static void injectAppExecutors(StepThreeFragment instance, AppExecutors appExecutors) {
    instance.appExecutors = appExecutors;
  }
}
