/*
 * Answers /wallet by opening WalletActivity on a page index: an absent page becomes "0", while an
 * empty value ("page=") or one with non-digits returns false, and "2" opens page 2.
 */
package com.netease.easybuddy.ui.common.webapi

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView
import com.netease.easybuddy.ui.wallet.WalletActivity

/** `/wallet?page=`: the wallet on the given page (0 when absent). */
class WalletApi : WebApi {
    override val id = "wallet"
    override val path = "/wallet"

    override fun handle(activity: Activity, webView: WebView?, uri: Uri): Boolean {
        val page = uri.getQueryParameter("page") ?: "0"
        if (page.isEmpty() || !TextUtils.isDigitsOnly(page)) {
            return false
        }
        WalletActivity.start(activity, page.toInt())
        return true
    }
}
