/*
 * Answers /screen by setting the calling activity's requested orientation; for any other or
 * missing value the return inside the when exits before anything is assigned, so the orientation
 * stays as it was and the call is unhandled.
 */
package com.netease.easybuddy.ui.common.webapi

import android.app.Activity
import android.content.pm.ActivityInfo
import android.net.Uri
import android.webkit.WebView

/** `/screen?orientation=landscape|portrait`: turns the page. */
class ScreenApi : WebApi {
    override val id = "screen"
    override val path = "/screen"

    override fun handle(activity: Activity, webView: WebView?, uri: Uri): Boolean {
        activity.requestedOrientation = when (uri.getQueryParameter("orientation")) {
            "landscape" -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            "portrait" -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else -> return false
        }
        return true
    }
}
