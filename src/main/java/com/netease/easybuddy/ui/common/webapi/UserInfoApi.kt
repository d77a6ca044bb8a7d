/*
 * Sends the current user, serialized to JSON, back to the page by calling a page-named JavaScript
 * function through WebView.loadUrl. It returns false when there is no WebView or no acceptable
 * callback name.
 */
package com.netease.easybuddy.ui.common.webapi

import android.app.Activity
import android.net.Uri
import android.webkit.WebView
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.util.Logging
import com.netease.easybuddy.util.jsonDumps
import com.netease.easybuddy.util.toJsString

class UserInfoApi : WebApi {
    override val id = "userinfo"
    override val path = "/userinfo"

    override fun handle(activity: Activity, webView: WebView?, uri: Uri): Boolean {
        if (webView != null) {
            val callback = uri.getQueryParameter("callback")
            // The callback must be non-empty and match callbackNamePattern before it is put into
            // the script.
            if (callback != null && callback.isNotEmpty() && callbackNamePattern.matches(callback)) {
                // Falls back to "{}" when toJsString yields null. So callback=onUser produces
                // javascript:onUser({...}).
                val jsStr = UserManager.currentUser().jsonDumps().toJsString() ?: "{}"
                val js = "javascript:${callback}(${jsStr})"
                Logging.d(js)
                webView.loadUrl(js)
                return true
            }
        }
        return false
    }
}
