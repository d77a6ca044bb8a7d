/*
 * Answers /web by opening WebViewActivity on the url query value with an optional title, null when
 * absent; a missing or empty url returns false, and the url is passed on as given.
 */
package com.netease.easybuddy.ui.common.webapi

import android.app.Activity
import android.net.Uri
import android.webkit.WebView
import com.netease.easybuddy.ui.common.WebViewActivity

/** `/web?url=&title=`: opens the page in the app's web view. */
class OpenWebApi : WebApi {
    override val id = "web"
    override val path = "/web"

    override fun handle(activity: Activity, webView: WebView?, uri: Uri): Boolean {
        val url = uri.getQueryParameter("url")
        if (url.isNullOrEmpty()) {
            return false
        }
        WebViewActivity.start(activity, url, uri.getQueryParameter("title"))
        return true
    }
}
