/*
 * Routes a tap on a push or IM notification to the matching screen, then closes itself. onCreate
 * sends users with no current user to LoginActivity. Otherwise it checks two extras in turn. The
 * first is an IMMessage list under the NIM notify-content key, dispatched by custom message type
 * to order details, system messages or a chat. The second is a JSON push_msg string, opened as an
 * in-app page through a WebApiHandler or in WebViewActivity. Before opening a target it starts
 * MainActivity if none exists, and clicks on system and push messages are reported through
 * PushReportViewModel.
 */
package com.netease.easybuddy.im

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.im.model.CustomMsgType
import com.netease.easybuddy.im.model.OrderStatusMsg
import com.netease.easybuddy.im.model.PushMsg
import com.netease.easybuddy.im.model.SystemMsg
import com.netease.easybuddy.im.model.TextAttachment
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.common.WebViewActivity
import com.netease.easybuddy.ui.common.webapi.OpenChatApi
import com.netease.easybuddy.ui.common.webapi.OpenGameApi
import com.netease.easybuddy.ui.common.webapi.OpenOrderApi
import com.netease.easybuddy.ui.common.webapi.OpenUserApi
import com.netease.easybuddy.ui.common.webapi.OpenWebApi
import com.netease.easybuddy.ui.common.webapi.WebApiHandler
import com.netease.easybuddy.ui.login.LoginActivity
import com.netease.easybuddy.ui.main.MainActivity
import com.netease.easybuddy.ui.msg.ChatActivity
import com.netease.easybuddy.ui.msg.SystemMsgActivity
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.ui.order.OrderDetailActivity
import com.netease.easybuddy.util.Logging
import com.netease.easybuddy.util.jsonLoads
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage

/**
 * 推送消息分发
 */
class NimNotificationDispatchActivity : BaseActivity() {
    lateinit var reportViewModel: PushReportViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is obtained before the login check, so it exists even on the path that
        // redirects to login.
        reportViewModel =
            ViewModelProviders.of(this, modelFactory).get(PushReportViewModel::class.java)
        if (UserManager.currentUser() == null) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }
        val intent = intent
        (intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT") as? ArrayList<IMMessage>)?.let {
            // An empty list only leaves this block; control still reaches the push_msg check and
            // the final finish().
            if (it.isEmpty()) return@let
            // Only the element at index 0 decides the target; any further messages in the list are
            // ignored.
            val lastMsg = it[0]
            val attachment = lastMsg.attachment
            if (lastMsg.msgType == MsgTypeEnum.custom && attachment is TextAttachment) {
                // A type value other than 1 or 2 opens nothing from this block.
                when (CustomMsgType.typeOf(attachment.content)) {
                    1 -> {
                        val orderMsg =
                            jsonLoads(attachment.content, OrderStatusMsg::class.java)
                        // If jsonLoads returns null for the content, no screen is opened for this
                        // order message.
                        if (orderMsg != null) {
                            if (!MainActivity.isMainActivityExist()) {
                                MainActivity.start(this, 0)
                            }
                            startActivity(
                                Intent(this, OrderDetailActivity::class.java).apply {
                                    putExtra("order_id", orderMsg.orderId)
                                    // For example, orderType=2 gives is_server=true, and any other
                                    // value gives false.
                                    putExtra("is_server", orderMsg.orderType == 2)
                                }
                            )
                        }
                    }
                    2 -> {
                        if (!MainActivity.isMainActivityExist()) {
                            MainActivity.start(this, 0)
                        }
                        val sessionId = lastMsg.sessionId
                        // The system-message screen opens even when the content can't be parsed;
                        // only the click report depends on parsing.
                        SystemMsgActivity.start(this, sessionId)
                        val systemMsg =
                            jsonLoads(attachment.content, SystemMsg::class.java)
                        if (systemMsg != null) {
                            // A missing pushId is reported as 0L and a missing type as 0.
                            reportViewModel.reportPushClick(
                                systemMsg.pushId ?: 0L, systemMsg.type ?: 0,
                                systemMsg.extStr
                            )
                        }
                    }
                }
            } else {
                // Non-custom messages, and custom ones whose attachment isn't a TextAttachment,
                // open the chat for the message's session.
                if (!MainActivity.isMainActivityExist()) {
                    MainActivity.start(this, 0)
                }
                ChatActivity.start(this, lastMsg.sessionId)
            }
            finish()
        }
        intent.getStringExtra("push_msg")?.let {
            val pushMsg = jsonLoads(it, PushMsg::class.java)
            if (pushMsg != null) {
                val webApiHandler = createWebApiHandler(this)
                Logging.d("push link:" + pushMsg.link)
                // Links the handler recognizes as app pages go to its registered APIs, and all
                // other links load in WebViewActivity.
                if (webApiHandler.isAppPageUrl(pushMsg.link)) {
                    if (!MainActivity.isMainActivityExist()) {
                        MainActivity.start(this, 0)
                    }
                    webApiHandler.handle(pushMsg.link)
                } else {
                    if (!MainActivity.isMainActivityExist()) {
                        MainActivity.start(this, 0)
                    }
                    WebViewActivity.start(this, pushMsg.link)
                }
                // The click is reported for both kinds of link, but only when push_msg parsed into
                // a PushMsg.
                reportViewModel.reportPushClick(
                    pushMsg.pushId,
                    pushMsg.type,
                    pushMsg.extStr
                )
            }

            finish()
        }
        // Every path past the login check reaches this call, including the paths through the
        // branches above.
        finish()
    }

    /**
     * The five APIs are registered in sequence on a new handler for this activity, and only these
     * registrations decide which links isAppPageUrl accepts.
     */
    private fun createWebApiHandler(activity: Activity): WebApiHandler {
        val webApiHandler = WebApiHandler(activity)
        webApiHandler
            .registerApi(OpenUserApi())
            .registerApi(OpenOrderApi())
            .registerApi(OpenChatApi())
            .registerApi(OpenGameApi())
            .registerApi(OpenWebApi())
        return webApiHandler
    }
}
