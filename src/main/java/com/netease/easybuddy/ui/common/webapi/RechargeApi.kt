/*
 * Opens the wallet screen for recharge when a logged-in user has a bound mobile, and otherwise
 * sends them to bind a mobile first.
 */
package com.netease.easybuddy.ui.common.webapi

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView
import com.netease.easybuddy.ui.login.BindMobileActivity
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.ui.wallet.WalletActivity

class RechargeApi : WebApi {
    override val id: String
        get() = "recharge"

    override val path: String
        get() = "/recharge"

    override fun handle(activity: Activity, webView: WebView?, uri: Uri): Boolean {
        val user = UserManager.currentUser()
        // With no logged-in user nothing opens, yet the method still returns true.
        if (user != null) {
            if (user.isMobileBound()) {
                // The type parameter selects the wallet start value. A missing type or 0 starts
                // WalletActivity with 0, and 1 starts it with 2. Any other digit string, or a
                // non-digit type, returns false.
                val type = uri.getQueryParameter("type") ?: "0" // 默认为0
                if (!TextUtils.isDigitsOnly(type)) {
                    return false
                }
                when (type.toIntOrNull()) {
                    0 -> {
                        WalletActivity.start(activity, 0)
                    }
                    1 -> {
                        WalletActivity.start(activity, 2)
                    }
                    else -> {
                        return false
                    }
                }
            } else {
                activity.startActivity(Intent(activity, BindMobileActivity::class.java))
            }
        }
        return true
    }
}
