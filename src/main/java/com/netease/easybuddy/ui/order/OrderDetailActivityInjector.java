/*
 * Fills two fields of an OrderDetailActivity: viewModelFactory with a ViewModelProvider.Factory,
 * and yunxinService with a YunxinService. Each setter touches only its own field, so they can run
 * in either order.
 */
package com.netease.easybuddy.ui.order;

import androidx.lifecycle.ViewModelProvider;

import com.netease.easybuddy.im.YunxinService;

public final class OrderDetailActivityInjector {

    public static void injectViewModelFactory(OrderDetailActivity activity, ViewModelProvider.Factory accountManager) {
        activity.viewModelFactory = accountManager;
    }

    public static void injectImClient(OrderDetailActivity activity, YunxinService yunxinService) {
        activity.yunxinService = yunxinService;
    }
}
