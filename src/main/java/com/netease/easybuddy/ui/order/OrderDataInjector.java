/*
 * Writes an AppDatabase into an OrderListFragment's db field, and an AppExecutors into its
 * appExecutor field. The two setters touch different fields, so they can run in either order.
 */
package com.netease.easybuddy.ui.order;

import com.android.example.github.AppExecutors;
import com.netease.easybuddy.db.AppDatabase;

public final class OrderDataInjector {

    public static void injectDatabase(OrderListFragment fragment, AppDatabase db) {
        fragment.db = db;
    }

    public static void injectAccountManager(OrderListFragment fragment, AppExecutors appExecutors) {
        fragment.appExecutor = appExecutors;
    }

}
