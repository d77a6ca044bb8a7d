/*
 * Answers /profile by starting EditMyInfoActivity from the calling activity; it reads no query
 * parameters, ignores the web view and always reports the call handled.
 */
package com.netease.easybuddy.ui.common.webapi

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.netease.easybuddy.ui.my.EditMyInfoActivity

/** `/profile`: the page where the user edits their own profile. */
class ProfileApi : WebApi {
    override val id = "profile"
    override val path = "/profile"

    override fun handle(activity: Activity, webView: WebView?, uri: Uri): Boolean {
        activity.startActivity(Intent(activity, EditMyInfoActivity::class.java))
        return true
    }
}
