/*
 * Activity that WeChat opens with its callback intent. Each intent, whether it arrives at creation
 * or through onNewIntent, goes to api.handleIntent, which calls back onReq or onResp. Both
 * callbacks finish the activity, so it does not stay on screen.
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

/**
 * WeChat calls back here after a share (and a sign-in): a share's outcome goes to
 * WXShareManager.shareResult, then the screen closes.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "", true)
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent pointing at the latest callback rather than the one that
        // created the activity.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        // Only send-message responses are posted: OK maps to SUCCESS, a user cancel to CANCELED,
        // and any other code to FAILED. Other response types, such as a sign-in's, are dropped.
        // postValue delivers the result to observers on the main thread.
        if (resp?.type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            WXShareManager.shareResult.postValue(
                when (resp.errCode) {
                    BaseResp.ErrCode.ERR_OK -> WXShareStatus.SUCCESS
                    BaseResp.ErrCode.ERR_USER_CANCEL -> WXShareStatus.CANCELED
                    else -> WXShareStatus.FAILED
                }
            )
        }
        finish()
    }
}
