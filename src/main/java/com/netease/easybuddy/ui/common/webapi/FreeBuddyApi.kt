/*
 * Opens a buddy's profile page from a web request carrying a buddyid query parameter and logs the
 * jump event; it returns false when the id is missing or not all digits.
 */
package com.netease.easybuddy.ui.common.webapi

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView
import com.netease.easybuddy.ui.buddy.UserInfoActivity
import com.netease.easybuddy.util.EventLog

class FreeBuddyApi : WebApi {
    override val id: String
        get() = "freebuddy"

    override val path: String
        get() = "/free_buddy"

    override fun handle(activity: Activity, webView: WebView?, uri: Uri): Boolean {
        val buddyId = uri.getQueryParameter("buddyid")
        if (buddyId.isNullOrEmpty()) {
            return false
        }
        // Only an all-digit id is converted and opened; any other value leaves the request
        // unhandled.
        var handled = if (TextUtils.isDigitsOnly(buddyId)) {
            val buddyInt = buddyId.toInt()
            UserInfoActivity.start(activity, buddyInt, true)
            EventLog.log("首局免单-可约提醒跳转")
            true
        } else false
        return handled
    }
}
