package com.netease.easybuddy.ui.common.share;

import com.a.a.a.a_2;

public final class ShareBuddyActivityInjector {
    /**
     * Stores the argument in enterAnimated. It is a plain field write with no checks.
     */
    public static void injectTracker(ShareBuddyActivity instance, a_2 tracker) {
        instance.enterAnimated = tracker;
    }
}
