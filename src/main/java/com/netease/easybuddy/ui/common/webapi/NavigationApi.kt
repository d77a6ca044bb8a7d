/*
 * Answers /navigation by its action: back steps back in the web view's history, or finishes the
 * activity when there is no web view or no history; close finishes; any other or missing action is
 * unhandled.
 */
package com.netease.easybuddy.ui.common.webapi

import android.app.Activity
import android.net.Uri
import android.webkit.WebView

/** `/navigation?action=back|close`: steps back in the page history, or closes the page. */
class NavigationApi : WebApi {
    override val id = "navigation"
    override val path = "/navigation"

    override fun handle(activity: Activity, webView: WebView?, uri: Uri): Boolean {
        when (uri.getQueryParameter("action")) {
            "back" -> if (webView != null && webView.canGoBack()) webView.goBack() else activity.finish()
            "close" -> activity.finish()
            else -> return false
        }
        return true
    }
}
