/*
 * Writes the supplied AppExecutors into an EditMyInfoFragment's appExecutors field, replacing
 * whatever it held.
 */
package com.netease.easybuddy.ui.my;

import com.android.example.github.AppExecutors;

public final class MyPresenterInjector {

    public static void injectPresenter(EditMyInfoFragment fragment, AppExecutors accountManager) {
        fragment.appExecutors = accountManager;
    }
}
