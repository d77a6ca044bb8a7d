/*
 * Answers a web page's request for package info by calling back into the page's JavaScript. handle
 * reads the callback name and the package from the URI and looks the package up through
 * PackageManager. It puts name, versionCode and versionName under an "android" key and loads the
 * result as a javascript: URL. A failed lookup or JSON error sends an empty object instead.
 */
package com.netease.easybuddy.ui.common.webapi

import android.app.Activity
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.WebView
import com.netease.easybuddy.util.Logging
import com.netease.easybuddy.util.toJsString
import org.json.JSONException
import org.json.JSONObject

class AppInfoApi : WebApi {

    override val id = "appinfo"

    override val path = "/appinfo"

    override fun handle(activity: Activity, view: WebView?, uri: Uri): Boolean {
        if (view != null) {
            val callback = uri.getQueryParameter("callback")
            val thePackage = uri.getQueryParameter("package")

            // The callback name must match callbackNamePattern before it is spliced into the
            // script text.
            if (!callback.isNullOrEmpty() && callbackNamePattern.matches(callback)) {
                val pm = activity.packageManager
                val packageInfo = try {
                    // Without a package parameter, the app's own package is looked up. Flag 0 asks
                    // for no extra info.
                    pm.getPackageInfo(thePackage ?: "com.netease.easybuddy", 0)
                } catch (e: PackageManager.NameNotFoundException) {
                    null
                }
                val script = if (packageInfo == null) {
                    "javascript:$callback(${"{}".toJsString()})"
                } else {
                    val json = JSONObject()
                    val androidObj = JSONObject()
                    try {
                        androidObj.put("name", packageInfo.applicationInfo.loadLabel(pm))
                        androidObj.put("versionCode", packageInfo.versionCode)
                        androidObj.put("versionName", packageInfo.versionName)
                        json.put("android", androidObj)
                        "javascript:$callback(${json.toString().toJsString()})"
                    } catch (e: JSONException) {
                        "javascript:$callback(${"{}".toJsString()})"
                    }
                }
                Logging.d(script)
                view.loadUrl(script)
                return true
            }
        }

        // Reached when the view is null or the callback is missing or rejected, so the request
        // counts as unhandled.
        return false
    }

}
