/*
 * Opens a chat room from a numeric roomid in the URI. The parsed Long goes to the activity's
 * doWithRoomLockCheck, whose callback passes the room to ChatRoomActivity.start. Any valid id
 * reports handled, even when the activity is not a BaseActivity.
 */
package com.netease.easybuddy.ui.common.webapi

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.chatroom.ChatRoomActivity

class ChatRoomApi : WebApi {

    override val id = "chatroom"

    override val path = "/chatroom"

    override fun handle(activity: Activity, view: WebView?, uri: Uri): Boolean {
        val roomId = uri.getQueryParameter("roomid") ?: ""
        // an empty id passes isDigitsOnly but cannot be parsed
        return if (roomId.isEmpty() || !TextUtils.isDigitsOnly(roomId)) {
            false
        } else {
            (activity as? BaseActivity)?.doWithRoomLockCheck(roomId.toLong()) { chatRoom ->
                ChatRoomActivity.start(activity, chatRoom)
            }
            true
        }
    }

}
