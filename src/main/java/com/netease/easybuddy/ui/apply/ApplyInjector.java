/*
 * Writes the AppDatabase directly into a StepOneFragment's db field.
 */
package com.netease.easybuddy.ui.apply;

import com.netease.easybuddy.db.AppDatabase;

public final class ApplyInjector {
  public static void injectDb(StepOneFragment instance, AppDatabase db) {
    instance.db = db;
  }
}
