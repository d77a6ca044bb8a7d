/*
 * Answers /order by opening OrderDetailActivity with the order id as a Long and an is_server flag;
 * the flag is true only for the exact text "1", so "true" or an absent value gives false.
 */
package com.netease.easybuddy.ui.common.webapi

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView
import com.netease.easybuddy.ui.order.OrderDetailActivity

/** Push link `/order?orderid=&is_server=`: opens the order's detail page. */
class OpenOrderApi : WebApi {
    override val id = "order"
    override val path = "/order"

    override fun handle(activity: Activity, webView: WebView?, uri: Uri): Boolean {
        val orderId = uri.getQueryParameter("orderid")
        // isDigitsOnly rules out signs and letters, so "-5" or "12a" return false before toLong
        // runs.
        if (orderId.isNullOrEmpty() || !TextUtils.isDigitsOnly(orderId)) {
            return false
        }
        activity.startActivity(Intent(activity, OrderDetailActivity::class.java).apply {
            putExtra("order_id", orderId.toLong())
            putExtra("is_server", uri.getQueryParameter("is_server") == "1")
        })
        return true
    }
}
