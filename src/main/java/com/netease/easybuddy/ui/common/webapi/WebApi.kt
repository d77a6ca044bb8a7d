package com.netease.easybuddy.ui.common.webapi

import android.app.Activity
import android.net.Uri
import android.webkit.WebView

/**
 * One `easybuddy:///<path>` call; [id] is the name the whitelist grants, [path] the URI path it answers.
 */
interface WebApi {
    val id: String
    val path: String

    fun handle(activity: Activity, webView: WebView?, uri: Uri): Boolean
}
