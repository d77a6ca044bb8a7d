/*
 * Shows HTML policy text in a WebView inside a dialog that back presses and outside taps cannot
 * close. Taps on links inside the text open WebViewActivity rather than navigating the embedded
 * view. OK dismisses the dialog and stores "app_policy_viewed" as true; Cancel dismisses it and
 * runs cancelCallback without storing anything.
 */
package com.netease.easybuddy.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.net.Uri
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import com.netease.easybuddy.R
import com.netease.easybuddy.ui.common.WebViewActivity
import com.netease.easybuddy.ui.common.WebViewInitializer
import com.netease.easybuddy.util.PreferenceHelper
import com.netease.easybuddy.util.onClick as setSafeClickListener

class AppPolicyDialog(private val activity: Activity, content: String, cancelCallback: () -> Unit) : Dialog(activity, R.style.QMUI_Dialog) {

    init {
        setContentView(R.layout.dialog_app_policy)
        setCancelable(false)

        // The attributes are assigned back to the window so the width change takes effect; with a
        // 1080 px wide screen the dialog is 918 px wide.
        window.attributes = window.attributes.also {
            it.width = (activity.resources.displayMetrics.widthPixels * 0.85f).toInt()
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }

        findViewById<WebView>(R.id.webView).apply { WebViewInitializer(activity, this, WebChromeClient(), MyWebViewClient()).setDefaults() }
                .loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)

        findViewById<TextView>(R.id.cancel).setSafeClickListener { dismiss(); cancelCallback() }
        findViewById<TextView>(R.id.ok).setSafeClickListener { dismiss(); PreferenceHelper.put(context, "app_policy_viewed", true) }
    }

    inner class MyWebViewClient : WebViewClient() {

        /**
         * Returning true keeps the embedded view from loading the link itself. The link's "title"
         * query parameter becomes the new screen's title, or null if the link has none.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val title = Uri.parse(url).getQueryParameter("title")
            WebViewActivity.start(activity, url, title)
            return true
        }
    }
}
