/*
 * Receives WeChat's callback intents and passes them to the SDK, which calls back onReq or onResp.
 * onCreate and onNewIntent both route their intent through api.handleIntent. A payment response's
 * error code becomes a WXPayStatus posted to WXPayManager.payResult. Both callbacks then finish
 * the activity.
 */
package com.netease.easybuddy.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** WeChat calls back here after a payment; its outcome goes to WXPayManager.payResult. */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "")
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so that later getIntent calls see this delivery rather than the
        // one that created the activity.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        if (resp?.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WXPayManager.payResult.postValue(
                when (resp.errCode) {
                    BaseResp.ErrCode.ERR_OK -> WXPayStatus.SUCCESS
                    BaseResp.ErrCode.ERR_USER_CANCEL -> WXPayStatus.CANCELED
                    else -> WXPayStatus.FAILED
                }
            )
        }
        finish()
    }
}
