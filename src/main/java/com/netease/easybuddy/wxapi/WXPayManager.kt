/*
 * Starts WeChat payments from a JSON order string and reports early outcomes through the shared
 * payResult event. One IWXAPI instance is created and registered on the first beginPay call, then
 * reused by later calls. beginPay clears the last result, checks the installed WeChat version,
 * parses the order into a PayReq and sends it.
 */
package com.netease.easybuddy.wxapi

import android.app.Activity
import com.netease.easybuddy.R
import com.netease.easybuddy.model.WeChatPayEntry
import com.netease.easybuddy.repository.SingleLiveEvent
import com.netease.easybuddy.ui.dialog.CommonDialog
import com.netease.easybuddy.util.Logging
import com.netease.easybuddy.util.jsonLoads
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Describe: 微信支付管理类
 */
object WXPayManager {

    private const val WX_APP_ID = "YOUR_WECHAT_APP_ID"

    /**
     * Set once by the first beginPay, using that call's activity, and kept for the life of the
     * object.
     */
    private var wxApi: IWXAPI? = null

    /**
     * 获取微信支付结果
     */
    val payResult = SingleLiveEvent<WXPayStatus>()

    fun beginPay(activity: Activity, payEntryStr: String) {
        // Clears any earlier status first, so observers do not see a result left over from a
        // previous payment.
        payResult.postNull()
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(activity, WX_APP_ID).apply {
                registerApp(WX_APP_ID)
            }
        }

        wxApi?.let { api ->
            // 检查微信是否已安装，已安装版本是否支持微信支付 (minimum supported API level for payment)
            if (api.wxAppSupportAPI < 570425345) {
                CommonDialog(activity).showAlert(
                    activity,
                    "请先安装微信客户端！",
                    activity.getString(R.string.confirm)
                )
                // A missing or too-old WeChat client is reported as CANCELED, not FAILED.
                payResult.postValue(WXPayStatus.CANCELED)
                return
            }
            // 解析信息构建微信支付请求
            val entry = jsonLoads(payEntryStr, WeChatPayEntry::class.java)
            // An order string that cannot be parsed is logged and reported as FAILED, and no
            // request is sent.
            if (entry == null) {
                Logging.e("wechat pay entry format error")
                payResult.postValue(WXPayStatus.FAILED)
                return
            }
            val req = PayReq().apply {
                appId = entry.appId
                partnerId = entry.partnerId
                prepayId = entry.prepayId
                packageValue = entry.pkg
                nonceStr = entry.nonce
                timeStamp = entry.timestamp
                sign = entry.sign
            }
            // This method posts no status once the request is sent, so payResult stays cleared on
            // this path.
            api.sendReq(req)
        }
    }

}
