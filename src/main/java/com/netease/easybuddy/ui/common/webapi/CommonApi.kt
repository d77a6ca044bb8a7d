/*
 * Handles /common by showing msg in an alert with one button.
 */
package com.netease.easybuddy.ui.common.webapi

import android.app.Activity
import android.net.Uri
import android.webkit.WebView
import com.netease.easybuddy.ui.base.BaseActivity

/** `/common?msg=`: a notice shown in a dialog. */
class CommonApi : WebApi {
    override val id = "common"
    override val path = "/common"

    override fun handle(activity: Activity, webView: WebView?, uri: Uri): Boolean {
        val msg = uri.getQueryParameter("msg")
        // A missing or empty msg returns false. For an activity that is not a BaseActivity no
        // alert is shown, but true is still returned.
        if (msg.isNullOrEmpty()) {
            return false
        }
        (activity as? BaseActivity)?.alert(msg, "我知道了")
        return true
    }
}
