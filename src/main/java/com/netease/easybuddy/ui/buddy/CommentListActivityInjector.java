/*
 * Writes an EasyBuddyViewModelFactory into a CommentListActivity's viewModelFactory field,
 * replacing any value already there.
 */
package com.netease.easybuddy.ui.buddy;

import com.netease.easybuddy.di.EasyBuddyViewModelFactory;

public final class CommentListActivityInjector {
    public static void setAdapter(final CommentListActivity commentListActivity, final EasyBuddyViewModelFactory viewModelFactory) {
        commentListActivity.viewModelFactory = viewModelFactory;
    }
}
