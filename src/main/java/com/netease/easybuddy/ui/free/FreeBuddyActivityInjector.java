/*
 * Static setters, called during injection, that store an AppExecutors and an AppDatabase in a
 * FreeBuddyActivity's fields.
 */
package com.netease.easybuddy.ui.free;

import com.android.example.github.AppExecutors;
import com.netease.easybuddy.db.AppDatabase;

public final class FreeBuddyActivityInjector {
    public static void injectHelper(FreeBuddyActivity instance, AppExecutors helper) {
        instance.appExecutors = helper;
    }

    public static void injectDatabase(FreeBuddyActivity instance, AppDatabase database) {
        instance.db = database;
    }
}
