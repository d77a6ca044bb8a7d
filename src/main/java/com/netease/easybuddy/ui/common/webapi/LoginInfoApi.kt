/*
 * Answers a web page's request for login info. It checks the JavaScript callback name from the
 * query, fetches a web view token through the ApiService, and calls that callback in the WebView
 * with a JSON object holding the token, device id and client version. The token arrives
 * asynchronously through LiveDataUtils.observe, so handle returns true before the callback runs.
 * An API error is shown as a toast instead.
 */
package com.netease.easybuddy.ui.common.webapi

import android.app.Activity
import android.net.Uri
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.netease.easybuddy.api.ApiConfig
import com.netease.easybuddy.api.ApiError
import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.model.WebViewToken
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.Logging
import com.netease.easybuddy.util.LiveDataUtils
import com.netease.easybuddy.util.toJsString
import org.json.JSONException
import org.json.JSONObject

class LoginInfoApi(val apiService: ApiService) : WebApi {
    override val id: String
        get() = "logininfo"

    override val path: String
        get() = "/logininfo"

    override fun handle(activity: Activity, webView: WebView?, uri: Uri): Boolean {
        if (webView == null) {
            return false
        }
        val callback = uri.getQueryParameter("callback")
        if (callback.isNullOrEmpty()) {
            return false
        }
        // The callback name is inserted verbatim into a javascript: URL, so only names matching
        // callbackNamePattern are accepted.
        if (!callbackNamePattern.matches(callback)) {
            return false
        }
        getWebViewToken(activity, webView, callback)
        return true
    }

    private fun getWebViewToken(activity: Activity, webView: WebView, callback: String) {
        LiveDataUtils.observe(apiService.getWebViewToken(), Observer<ApiResponse<JsonResponse<WebViewToken>>> { response ->
            val baseActivity = activity as? BaseActivity ?: return@Observer
            if (baseActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                when (response) {
                    is ApiSuccess -> {
                        val data = JSONObject()
                        // If building the JSON fails, the callback still runs, but with an empty
                        // object.
                        val jsString = try {
                            data.put("token", response.data.data?.token)
                            data.put("device-id", ApiConfig.getDeviceId())
                            data.put("cv", ApiConfig.getClientVersion())
                            val dataStr = data.toString()
                            "javascript:$callback(${dataStr.toJsString()})"
                        } catch (e: JSONException) {
                            "javascript:$callback(${"{}".toJsString()})"
                        }
                        Logging.d(jsString)
                        // Loading the javascript: URL runs the callback inside the page currently
                        // shown in the WebView.
                        webView.loadUrl(jsString)
                    }
                    is ApiError -> {
                        if (activity is BaseActivity) {
                            activity.toast(response.message)
                        }
                    }
                    else -> {}
                }
            }
        })
    }
}
