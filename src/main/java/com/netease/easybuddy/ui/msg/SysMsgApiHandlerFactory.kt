/*
 * Builds a WebApiHandler bound to the given activity, with eleven web API modules registered on
 * it; only ChatApi receives the ApiService.
 */
package com.netease.easybuddy.ui.msg

import android.app.Activity
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.ui.common.webapi.AppApi
import com.netease.easybuddy.ui.common.webapi.ChatApi
import com.netease.easybuddy.ui.common.webapi.ChatRoomApi
import com.netease.easybuddy.ui.common.webapi.CommonApi
import com.netease.easybuddy.ui.common.webapi.GiftApi
import com.netease.easybuddy.ui.common.webapi.OrderApi
import com.netease.easybuddy.ui.common.webapi.ProfileApi
import com.netease.easybuddy.ui.common.webapi.RechargeApi
import com.netease.easybuddy.ui.common.webapi.UserApi
import com.netease.easybuddy.ui.common.webapi.WalletApi
import com.netease.easybuddy.ui.common.webapi.OpenWebApi
import com.netease.easybuddy.ui.common.webapi.WebApiHandler

class SysMsgApiHandlerFactory {
    /**
     * Each call creates a new handler, so handlers are not shared between activities.
     */
    fun createWebApiHandler(apiService: ApiService, activity: Activity): WebApiHandler {
        val handler = WebApiHandler(activity)
        // registerApi returns the handler itself, which lets the registrations chain; they run in
        // the order listed.
        handler.registerApi(AppApi()).registerApi(OrderApi())
                .registerApi(ChatApi(apiService)).registerApi(UserApi()).registerApi(RechargeApi())
                .registerApi(ProfileApi()).registerApi(GiftApi()).registerApi(ChatRoomApi()).registerApi(WalletApi())
                .registerApi(OpenWebApi()).registerApi(CommonApi())
        return handler
    }
}
