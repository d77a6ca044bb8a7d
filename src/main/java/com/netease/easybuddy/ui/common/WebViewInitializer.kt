/*
 * Configures a WebView through a chainable builder. The constructor applies fixed encoding, zoom
 * and scrollbar settings, and each enable method turns on one group of settings and returns the
 * same instance. setDefaults calls all five enable methods, then installs the clients, falling
 * back to a plain WebChromeClient and DefaultWebViewClient when none were passed in.
 */
package com.netease.easybuddy.ui.common

import android.content.Context
import android.os.Build
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

class WebViewInitializer(
    val context: Context,
    val webView: WebView,
    private val webChromeClient: WebChromeClient? = null,
    private val webViewClient: WebViewClient? = null
) {

    /**
     * Runs at construction, so these settings hold even if no enable method is ever called.
     */
    init {
        webView.settings.defaultTextEncodingName = "UTF-8"
        webView.settings.setSupportZoom(false)
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
    }

    /**
     * 启用缓存
     */
    fun enableCache(): WebViewInitializer {
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        // The app cache path is set only when a cache directory is available, but app cache is
        // enabled either way.
        context.cacheDir?.absolutePath?.let {
            webView.settings.setAppCachePath(it)
        }
        webView.settings.setAppCacheEnabled(true)

        return this
    }

    /**
     * 启用javascript
     */
    fun enableJavaScript(): WebViewInitializer {

        // 允许javascript
        webView.settings.javaScriptEnabled = true

        // 移除系统注入的searchBoxJavaBridge_接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_")

        return this
    }

    /**
     * 启用本地存储
     */
    fun enableLocalStorage(): WebViewInitializer {
        webView.settings.domStorageEnabled = true
        webView.settings.databaseEnabled = true

        return this
    }

    /**
     * 启用文件访问
     */
    fun enableFileAccess(): WebViewInitializer {
        webView.settings.allowFileAccess = true

        return this
    }

    /**
     * 启用混合内容
     */
    fun enableMixContent(): WebViewInitializer {
        // mixedContentMode exists only from API 21 (LOLLIPOP), so older versions leave this
        // setting unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        return this
    }

    fun setDefaults(): WebViewInitializer {
        enableCache()
        enableJavaScript()
        enableFileAccess()
        enableLocalStorage()
        enableMixContent()
        // Clients are assigned after all settings and replace any client already on the WebView. A
        // null constructor argument selects the default client.
        webView.webChromeClient = this@WebViewInitializer.webChromeClient ?: WebChromeClient()
        webView.webViewClient = this@WebViewInitializer.webViewClient ?: DefaultWebViewClient()
        return this
    }

    /**
     * Has no overrides, so it keeps the base WebViewClient behaviour.
     */
    inner class DefaultWebViewClient : WebViewClient()
}
