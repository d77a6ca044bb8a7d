/*
 * Handles /clipboard by copying the text parameter to the clipboard, and confirms with a toast
 * when the activity is a BaseActivity.
 */
package com.netease.easybuddy.ui.common.webapi

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.webkit.WebView
import com.netease.easybuddy.ui.base.BaseActivity

/** `/clipboard?text=`: copies the text. */
class ClipboardApi : WebApi {
    override val id = "clipboard"
    override val path = "/clipboard"

    override fun handle(activity: Activity, webView: WebView?, uri: Uri): Boolean {
        // Only a missing text parameter returns false; an empty value is still copied.
        val text = uri.getQueryParameter("text") ?: return false
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
        (activity as? BaseActivity)?.toast("已复制")
        return true
    }
}
