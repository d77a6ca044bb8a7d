/*
 * Shows the "msg" query parameter as a toast when the activity is a BaseActivity. It reports the
 * request as handled even when msg is missing or empty.
 */
package com.netease.easybuddy.ui.common.webapi

import android.app.Activity
import android.net.Uri
import android.webkit.WebView
import com.netease.easybuddy.ui.base.BaseActivity

class ToastApi : WebApi {
    override val id = "toast"
    override val path = "/toast"

    override fun handle(activity: Activity, webView: WebView?, uri: Uri): Boolean {
        val msg = uri.getQueryParameter("msg")
        if (msg == null || msg.isEmpty()) {
            return true
        }
        (activity as? BaseActivity)?.toast(msg)
        return true
    }
}
