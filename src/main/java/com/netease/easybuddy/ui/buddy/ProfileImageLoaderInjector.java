/*
 * Writes an AppExecutors into a CommentListFragment's appExecutors field, replacing any earlier
 * value.
 */
package com.netease.easybuddy.ui.buddy;

import com.android.example.github.AppExecutors;

public final class ProfileImageLoaderInjector {
    public static void setImageLoader(final CommentListFragment commentListFragment, final AppExecutors appExecutors) {
        commentListFragment.appExecutors = appExecutors;
    }
}
