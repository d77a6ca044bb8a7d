/*
 * Answers /user by opening UserInfoActivity for buddyid, which must be a non-empty digit string
 * before toInt, so "42" opens user 42 and "x1" returns false; OpenUserApi extends it unchanged.
 */
package com.netease.easybuddy.ui.common.webapi

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView
import com.netease.easybuddy.ui.buddy.UserInfoActivity

/** `/user?buddyid=`: opens the user's profile page. */
open class UserApi : WebApi {
    override val id = "user"
    override val path = "/user"

    override fun handle(activity: Activity, webView: WebView?, uri: Uri): Boolean {
        val buddyId = uri.getQueryParameter("buddyid")
        if (buddyId.isNullOrEmpty() || !TextUtils.isDigitsOnly(buddyId)) {
            return false
        }
        UserInfoActivity.start(activity, buddyId.toInt())
        return true
    }
}
