/*
 * Handles /feedback by opening the feedback page. It ignores the query and the web view and always
 * returns true.
 */
package com.netease.easybuddy.ui.common.webapi

import android.app.Activity
import android.net.Uri
import android.webkit.WebView
import com.netease.easybuddy.ui.msg.FeedbackActivity

/** `/feedback`: the feedback page. */
class FeedbackApi : WebApi {
    override val id = "feedback"
    override val path = "/feedback"

    override fun handle(activity: Activity, webView: WebView?, uri: Uri): Boolean {
        FeedbackActivity.start(activity)
        return true
    }
}
