/*
 * Writes AppExecutors and AppDatabase instances directly into the matching fields of an existing
 * MainHostFragment, with one static helper per field.
 */
package com.netease.easybuddy.ui.main;

import com.android.example.github.AppExecutors;
import com.netease.easybuddy.db.AppDatabase;

public final class MainHostFragmentInjector {
    public static void setAnalytics(MainHostFragment instance, AppExecutors appExecutors){
        instance.appExecutors = appExecutors;
    }
    public static void setDatabase(MainHostFragment instance, AppDatabase db){
        instance.db = db;
    }
}
