/*
 * Static setters that write a ConfigDao, an AppDatabase and AppExecutors directly into a
 * TestSettingsActivity's fields. Each one touches a single field, so they can run in any order,
 * and those fields must not be private.
 */
package com.netease.easybuddy.test;

import com.android.example.github.AppExecutors;
import com.netease.easybuddy.db.AppDatabase;
import com.netease.easybuddy.db.ConfigDao;

public final class TestSettingsActivityInjector {
  public static void injectConfigDao(TestSettingsActivity instance, ConfigDao configDao) {
    instance.configDao = configDao;
  }

  public static void injectDb(TestSettingsActivity instance, AppDatabase db) {
    instance.db = db;
  }

  public static void injectAppExecutors(TestSettingsActivity instance, AppExecutors appExecutors) {
    instance.appExecutors = appExecutors;
  }
}
