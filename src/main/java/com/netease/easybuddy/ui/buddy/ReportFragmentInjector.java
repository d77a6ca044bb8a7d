/*
 * Writes an AppExecutors into a UserInfoFragment's appExecutors field, replacing any earlier
 * value.
 */
package com.netease.easybuddy.ui.buddy;

import com.android.example.github.AppExecutors;

public final class ReportFragmentInjector {
    public static void setImageLoader(final UserInfoFragment userInfoFragment, final AppExecutors appExecutors) {
        userInfoFragment.appExecutors = appExecutors;
    }
}
