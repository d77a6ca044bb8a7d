/*
 * Answers /location by handing a page's JavaScript callback the device's last known coordinates.
 * handle checks for a web view and a valid callback name, stores weak references to the activity
 * and web view plus the callback, then either replies at once or asks for coarse location. The
 * permission answer comes back through handlePermissionResult, which replies with the stored state
 * whatever the answer was. sendLocation re-checks the permission itself, so a denial yields an
 * empty object.
 */
package com.netease.easybuddy.ui.common.webapi

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.LocationManager
import android.net.Uri
import android.webkit.WebView
import androidx.core.app.ActivityCompat
import com.netease.easybuddy.util.toJsString
import org.json.JSONObject
import permissions.dispatcher.PermissionUtils
import java.lang.ref.WeakReference

/** `/location?callback=`: the last known position {longitude, latitude} to the page ({} when unknown). */
class LocationApi : PermissionResultHandler, WebApi {
    override val id = "location"
    override val path = "/location"

    private val permission = Manifest.permission.ACCESS_COARSE_LOCATION
    /**
     * Weak references keep a pending permission request from holding a finished activity or web
     * view; if the activity is gone at reply time nothing is sent, and if only the web view is
     * gone the loadUrl is skipped.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var webViewRef: WeakReference<WebView>? = null
    /**
     * Holds one request at a time: a second call before the answer overwrites the callback and
     * both references.
     */
    private var callback: String? = null

    override fun handle(activity: Activity, webView: WebView?, uri: Uri): Boolean {
        webView ?: return false
        // The elvis covers the whole chain, so a missing or non-matching name returns false and
        // leaves any earlier callback untouched; "app.onLocation" passes, "a b" does not.
        callback = uri.getQueryParameter("callback")
            ?.takeIf { callbackNamePattern.matches(it) } ?: return false
        activityRef = WeakReference(activity)
        webViewRef = WeakReference(webView)
        if (PermissionUtils.hasSelfPermissions(activity, permission)) {
            sendLocation()
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(permission), REQUEST_CODE)
        }
        return true
    }

    /**
     * grantResults is not read, so a denial still answers the page, with {}; any other request
     * code is left for other handlers.
     */
    override fun handlePermissionResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean {
        if (requestCode != REQUEST_CODE) {
            return false
        }
        sendLocation()
        return true
    }

    @SuppressLint("MissingPermission")
    private fun sendLocation() {
        val activity = activityRef?.get() ?: return
        val json = JSONObject()
        if (PermissionUtils.hasSelfPermissions(activity, permission)) {
            val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // The network provider comes first, and GPS only when fine location is granted too;
            // coarse alone with no cached network fix gives null and so an empty object.
            val location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                ?: if (PermissionUtils.hasSelfPermissions(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                } else {
                    null
                }
            location?.let {
                json.put("longitude", it.longitude)
                json.put("latitude", it.latitude)
            }
        }
        webViewRef?.get()?.loadUrl("javascript:$callback(${json.toString().toJsString()})")
    }

    private companion object {
        /**
         * The code handlePermissionResult matches; any other request in the same activity that
         * uses 7 would also trigger a reply here.
         */
        const val REQUEST_CODE = 7
    }
}
