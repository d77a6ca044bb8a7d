/*
 * Answers /chat by opening ChatActivity for the accid query value; a missing or empty accid
 * returns false so the caller knows the link was not handled.
 */
package com.netease.easybuddy.ui.common.webapi

import android.app.Activity
import android.net.Uri
import android.webkit.WebView
import com.netease.easybuddy.ui.msg.ChatActivity

/** Push link `/chat?accid=`: opens the chat with that IM account. */
class OpenChatApi : WebApi {
    override val id = "chat"
    override val path = "/chat"

    override fun handle(activity: Activity, webView: WebView?, uri: Uri): Boolean {
        val accid = uri.getQueryParameter("accid")
        if (accid.isNullOrEmpty()) {
            return false
        }
        ChatActivity.start(activity, accid)
        return true
    }
}
