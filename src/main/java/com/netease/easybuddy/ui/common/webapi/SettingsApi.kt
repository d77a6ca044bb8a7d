package com.netease.easybuddy.ui.common.webapi

import android.app.Activity
import android.net.Uri
import android.webkit.WebView
import com.netease.easybuddy.util.showAppSettings

/** `/settings`: the system settings page of the app (to grant a permission the page needs). */
class SettingsApi : WebApi {
    override val id = "settings"
    override val path = "/settings"

    override fun handle(activity: Activity, webView: WebView?, uri: Uri): Boolean {
        showAppSettings(activity)
        return true
    }
}
