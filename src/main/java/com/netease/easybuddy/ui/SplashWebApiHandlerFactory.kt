/*
 * Builds the WebApiHandler used by the splash screen, binding it to the given activity and
 * registering a fixed set of web API modules in one chained call.
 */
package com.netease.easybuddy.ui

import android.app.Activity
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.ui.common.webapi.AppApi
import com.netease.easybuddy.ui.common.webapi.ChatApi
import com.netease.easybuddy.ui.common.webapi.ChatRoomApi
import com.netease.easybuddy.ui.common.webapi.LoginApi
import com.netease.easybuddy.ui.common.webapi.NavigationApi
import com.netease.easybuddy.ui.common.webapi.OrderApi
import com.netease.easybuddy.ui.common.webapi.RechargeApi
import com.netease.easybuddy.ui.common.webapi.ShareApi
import com.netease.easybuddy.ui.common.webapi.UserApi
import com.netease.easybuddy.ui.common.webapi.WebApiHandler
import com.netease.easybuddy.util.ImageLoader
import java.lang.ref.WeakReference

class SplashWebApiHandlerFactory {
    fun createWebApiHandler(apiService: ApiService, activity: Activity): WebApiHandler {
        val handler = WebApiHandler(activity)
        // The registrations are chained calls. Only ChatApi receives the ApiService, and only
        // ShareApi receives the activity, wrapped in a WeakReference together with the ImageLoader
        // instance.
        handler.registerApi(AppApi())
                .registerApi(OrderApi())
                .registerApi(ChatApi(apiService))
                .registerApi(NavigationApi())
                .registerApi(RechargeApi())
                .registerApi(ShareApi(WeakReference(activity), ImageLoader.getInstance()))
                .registerApi(LoginApi())
                .registerApi(ChatRoomApi())
                .registerApi(UserApi())
        return handler
    }
}
