/*
 * Assigns an AppExecutors to ShareBuddyActivity's appExecutors field in one direct write, with no
 * null check.
 */
package com.netease.easybuddy.ui.common.share;

import com.android.example.github.AppExecutors;

public final class ShareBuddyActivityInjector {
    public static void injectTracker(ShareBuddyActivity instance, AppExecutors tracker) {
        instance.appExecutors = tracker;
    }
}
