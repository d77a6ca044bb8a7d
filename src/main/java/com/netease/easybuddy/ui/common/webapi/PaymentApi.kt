package com.netease.easybuddy.ui.common.webapi

import android.app.Activity
import android.net.Uri
import android.webkit.WebView
import com.alipay.sdk.app.PayTask
import com.netease.easybuddy.model.AliPayResult
import com.netease.easybuddy.util.toJsString
import com.netease.easybuddy.wxapi.WXPayManager
import kotlin.concurrent.thread

/**
 * `/payment?type=wechat|alipay&info=&callback=`: pays an order the page has made. WeChat reports
 * through [WXPayManager.payResult]; Alipay's result status goes to the page's callback.
 */
class PaymentApi : WebApi {
    override val id = "payment"
    override val path = "/payment"

    override fun handle(activity: Activity, webView: WebView?, uri: Uri): Boolean {
        val info = uri.getQueryParameter("info")
        if (info.isNullOrEmpty()) {
            return false
        }
        when (uri.getQueryParameter("type")) {
            "wechat" -> WXPayManager.beginPay(activity, info)
            "alipay" -> {
                val callback = uri.getQueryParameter("callback")
                // PayTask.pay blocks until the user leaves the Alipay flow
                thread {
                    val result = AliPayResult(PayTask(activity).pay(info, true))
                    if (!callback.isNullOrEmpty()) {
                        webView?.post { webView.loadUrl("javascript:$callback(${result.resultStatus.toJsString()})") }
                    }
                }
            }
            else -> return false
        }
        return true
    }
}
