/*
 * Builds a new WebApiHandler for the given activity on each call, with FreeBuddyApi and
 * ChatRoomApi registered on it before it is returned.
 */
package com.netease.easybuddy.ui.msg

import android.app.Activity
import com.netease.easybuddy.ui.common.webapi.ChatRoomApi
import com.netease.easybuddy.ui.common.webapi.FreeBuddyApi
import com.netease.easybuddy.ui.common.webapi.WebApiHandler

object LinkMsgWebApiHandler {

    fun getWebApiHandler(activity: Activity): WebApiHandler {
        return WebApiHandler(activity).apply {
            registerApi(FreeBuddyApi())
            registerApi(ChatRoomApi())
        }
    }
}
