package com.netease.easybuddy.ui.common.webapi

import android.app.Activity
import android.net.Uri
import android.webkit.WebView

/**
 * Accepts only dotted identifier paths such as "app.onLogin", so a page's callback can be spliced
 * into a javascript: URL as a function name.
 */
internal val callbackNamePattern = Regex("^[A-Za-z_\$][\\w\$]*(\\.[A-Za-z_\$][\\w\$]*)*\$")

/**
 * One `easybuddy:///<path>` call; [id] is the name the whitelist grants, [path] the URI path it answers.
 */
interface WebApi {
    val id: String
    val path: String

    fun handle(activity: Activity, webView: WebView?, uri: Uri): Boolean
}
