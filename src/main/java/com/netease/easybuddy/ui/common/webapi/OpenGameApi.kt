package com.netease.easybuddy.ui.common.webapi

import android.app.Activity
import android.net.Uri
import android.webkit.WebView
import com.netease.easybuddy.ui.main.MainActivity

/** Push link `/game`: the home page, where the buddies are listed by game. */
class OpenGameApi : WebApi {
    override val id = "game"
    override val path = "/game"

    override fun handle(activity: Activity, webView: WebView?, uri: Uri): Boolean {
        MainActivity.start(activity, 0)
        return true
    }
}
