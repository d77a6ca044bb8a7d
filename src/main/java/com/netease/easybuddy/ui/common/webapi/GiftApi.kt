/*
 * Answers the /gift web call by opening PresentingGoddessActivity on top of the calling activity,
 * ignoring the web view and query, and always reports the call as handled.
 */
package com.netease.easybuddy.ui.common.webapi

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.netease.easybuddy.ui.vip.PresentingGoddessActivity

/** `/gift`: the VIP buddy-gift page. */
class GiftApi : WebApi {
    override val id = "gift"
    override val path = "/gift"

    override fun handle(activity: Activity, webView: WebView?, uri: Uri): Boolean {
        activity.startActivity(Intent(activity, PresentingGoddessActivity::class.java))
        return true
    }
}
