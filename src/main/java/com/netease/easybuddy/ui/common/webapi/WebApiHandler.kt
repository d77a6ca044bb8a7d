/*
 * Routes URLs with the easybuddy scheme and an empty host to WebApi objects registered under the
 * URL's path. The WebView overload of handle first checks the API's id and the page's current URL
 * against the configured whitelist; the other overload calls the API with no WebView and no check.
 * Activity and permission results are passed on to every registered API that implements the
 * matching handler interface. Until setConfig has run, every whitelist check fails, so WebView
 * calls are refused.
 */
package com.netease.easybuddy.ui.common.webapi

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.netease.easybuddy.model.WebApiConfig
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.Logging
import com.netease.easybuddy.util.jsonDumps

class WebApiHandler(val activity: Activity) {
    private val webApiMap: HashMap<String, WebApi> = HashMap()
    private var webApiConfig: WebApiConfig? = null

    fun registerApi(webApi: WebApi): WebApiHandler {
        // Registering a second API with the same path replaces the first. Returning this lets
        // registrations be chained.
        webApiMap[webApi.path] = webApi
        return this
    }

    fun setConfig(config: WebApiConfig) {
        Logging.d("set webapi config:${jsonDumps(config)}")
        webApiConfig = config
    }

    fun handle(webView: WebView, url: String?): Boolean {
        url?.let {
            val uri = Uri.parse(url)
            uri?.let {
                // Any other scheme, a non-empty host or an unregistered path falls through to
                // return false.
                if (it.scheme == "easybuddy" && it.host == "") {
                    val webApi = webApiMap[it.path]
                    webApi?.run {
                        val id = this.id
                        val site = webView.url
                        // The whitelist is checked against the page currently loaded in the
                        // WebView, not against the easybuddy URL itself.
                        if (!checkWhitelist(id, site)) {
                            (activity as? BaseActivity)?.toast("")
                            return false
                        }
                        return this.handle(activity, webView, uri)
                    }
                }
            }
        }
        return false
    }

    /**
     * Skips the whitelist entirely, so use it only for URLs that come from the app rather than
     * from web content.
     */
    fun handle(url: String?): Boolean {
        url?.let {
            val uri = Uri.parse(url)
            uri?.let {
                if (it.scheme == "easybuddy" && it.host == "") {
                    val webApi = webApiMap[it.path]
                    webApi?.run {
                        return this.handle(activity, null, uri)
                    }
                }
            }
        }
        return false
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        for (entry in webApiMap) {
            (entry.value as? ActivityResultHandler)?.handleActivityResult(requestCode, resultCode, data)
        }
    }

    fun handlePermissionResult(requestCode: Int, permissions: Array<out String>,
                               grantResults: IntArray) {
        for (entry in webApiMap) {
            (entry.value as? PermissionResultHandler)?.handlePermissionResult(
                requestCode, permissions, grantResults)
        }
    }

    fun isAppPageUrl(url: String?): Boolean {
        val uri = url?.let { Uri.parse(it) }
        uri?.let {
            if (it.scheme == "easybuddy" && it.host == "") {
                // Only says whether the path is registered; it does not check the whitelist.
                return webApiMap[it.path] != null
            }
        }
        return false
    }

    private fun checkWhitelist(api: String, site: String): Boolean {
        webApiConfig?.whitelist?.run {
            for (item in this) {
                // api in whitelist
                if (item.api == api || item.api == "all") {
                    for (urlPattern in item.sites) {
                        if (Regex(urlPattern).matches(site)) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }
}
