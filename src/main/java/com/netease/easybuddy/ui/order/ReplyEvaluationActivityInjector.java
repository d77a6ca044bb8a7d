/*
 * Sets a ReplyEvaluationActivity's viewModelFactory field to the given ViewModelProvider.Factory,
 * replacing any value it already held.
 */
package com.netease.easybuddy.ui.order;

import androidx.lifecycle.ViewModelProvider;

public final class ReplyEvaluationActivityInjector {

    public static void injectViewModelFactory(ReplyEvaluationActivity activity, ViewModelProvider.Factory accountManager) {
        activity.viewModelFactory = accountManager;
    }

}
