/*
 * Writes the AppDatabase directly into an ApplyFragment's db field, which must not be private.
 */
package com.netease.easybuddy.ui.apply;

import com.netease.easybuddy.db.AppDatabase;

public final class AptitudeApplyActivityInjector {
  public static void injectDb(ApplyFragment instance, AppDatabase db) {
    instance.db = db;
  }
}
