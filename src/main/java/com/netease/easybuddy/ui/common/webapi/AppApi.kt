/*
 * Handles /app by opening the main page on the tab number given in the query.
 */
package com.netease.easybuddy.ui.common.webapi

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView
import com.netease.easybuddy.ui.main.MainActivity

/** `/app?tab=`: opens the main page on the given tab (0 when absent). */
class AppApi : WebApi {
    override val id = "app"
    override val path = "/app"

    override fun handle(activity: Activity, webView: WebView?, uri: Uri): Boolean {
        // A missing tab means 0, while an empty or non-digit value returns false. For example,
        // tab=2 opens tab 2 and tab=x opens nothing.
        val tab = uri.getQueryParameter("tab") ?: "0"
        if (tab.isEmpty() || !TextUtils.isDigitsOnly(tab)) {
            return false
        }
        MainActivity.start(activity, tab.toInt())
        return true
    }
}
