/*
 * Exposes the device identity that ApiClient's interceptor sends as headers. DeviceInfo.load
 * copies it from a fresh api.DeviceInfo and the Walle channel, and until load runs each getter
 * returns an empty string.
 */
package com.netease.easybuddy.api

import android.content.Context
import com.meituan.android.walle.WalleChannelReader

/** The client's identity as sent to the server; filled by ApiClient.init. */
object ApiConfig {
    fun version() = DeviceInfo.appVersion
    fun channel() = DeviceInfo.channel
    fun getDeviceId() = DeviceInfo.deviceId
    fun getClientVersion() = DeviceInfo.appVersion

    object DeviceInfo {
        var deviceId = ""
        var appVersion = ""
        var channel = ""
        var screenSize = ""

        fun load(context: Context) {
            val info = com.netease.easybuddy.api.DeviceInfo().load(context)
            deviceId = info.deviceId
            appVersion = info.appVersion
            screenSize = info.screenSize
            // An APK with no channel written into it gets "netease".
            channel = WalleChannelReader.getChannel(context) ?: "netease"
        }

        fun startUpAdListUrl() = "startup/ad/list?screen_size=$screenSize"
    }
}
