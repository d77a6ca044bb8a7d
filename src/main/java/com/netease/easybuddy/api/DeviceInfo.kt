/*
 * Collects device details for the server. Model, OS release and manufacturer come from Build at
 * construction, falling back to empty strings, and load fills the Android ID, version name and
 * screen size. load returns the same object for chaining.
 */
package com.netease.easybuddy.api

import android.content.Context
import android.os.Build
import android.provider.Settings

/** What the server is told about this device at login and in every request's headers. */
class DeviceInfo {
    var deviceId = ""
    var deviceModel: String = Build.MODEL ?: ""
    var osVersion: String = Build.VERSION.RELEASE ?: ""
    var appVersion = ""
    var manufacturer: String = Build.MANUFACTURER ?: ""
    var screenSize = ""

    fun load(context: Context): DeviceInfo {
        deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        val metrics = context.resources.displayMetrics
        screenSize = "${metrics.widthPixels}x${metrics.heightPixels}"
        return this
    }

    companion object {
        var imei = ""
    }
}
