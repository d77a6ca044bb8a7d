/*
 * Starts an order confirmation for the buddy given in the buddyid query parameter and passes the
 * optional activity_code along. If the logged-in user has no bound mobile, it opens the mobile
 * binding screen instead.
 */
package com.netease.easybuddy.ui.common.webapi

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView
import com.netease.easybuddy.ui.buddy.ConfirmOrderActivity
import com.netease.easybuddy.ui.login.BindMobileActivity
import com.netease.easybuddy.ui.my.UserManager

class OrderApi : WebApi {
    override val id: String
        get() = "order"

    override val path: String
        get() = "/order"

    override fun handle(activity: Activity, webView: WebView?, uri: Uri): Boolean {
        val buddyId = uri.getQueryParameter("buddyid")
        if (buddyId.isNullOrEmpty()) {
            return false
        }
        val activityCode = uri.getQueryParameter("activity_code")
        var handled = false
        // A digit-only id counts as handled even when there is no logged-in user, in which case
        // nothing opens. A non-numeric id returns false.
        if (TextUtils.isDigitsOnly(buddyId)) {
            val buddyIdInt = buddyId.toInt()
            val user = UserManager.currentUser()
            if (user != null) {
                if (user.isMobileBound()) {
                    ConfirmOrderActivity.start(
                        activity,
                        buddyIdInt,
                        activityCode = activityCode
                    )
                } else {
                    // This code does not open the order screen after binding finishes.
                    activity.startActivity(Intent(activity, BindMobileActivity::class.java))
                }
            }
            handled = true
        }
        return handled
    }
}
