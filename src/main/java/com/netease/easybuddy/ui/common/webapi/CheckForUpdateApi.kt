/*
 * Handles a web request to check for an app update by comparing the fixed version name 2.1.2
 * against the cached Android update config, and shows an update dialog only when a newer version
 * is listed.
 */
package com.netease.easybuddy.ui.common.webapi

import android.app.Activity
import android.net.Uri
import android.webkit.WebView
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.ui.main.AppUpdateDialog
import com.netease.easybuddy.util.compareVersionNames

class CheckForUpdateApi : WebApi {
    override val id: String
        get() = "checkforupdate"

    override val path: String
        get() = "/checkforupdate"

    override fun handle(activity: Activity, webView: WebView?, uri: Uri): Boolean {
        // Missing config or missing Android config still returns true, so the request counts as
        // handled with nothing shown.
        val config = ConfigRepository.cachedConfig.version ?: return true
        val updateConfig = config.android ?: return true
        if (compareVersionNames("2.1.2", updateConfig.latestVersion) < 0) {
            val minVersion = updateConfig.upgradeRequiredIfLe
            // The update is forced when 2.1.2 is at or below upgradeRequiredIfLe; a null value
            // keeps it optional.
            val mustUpdate = minVersion != null && compareVersionNames("2.1.2", minVersion) <= 0
            AppUpdateDialog(activity).show(mustUpdate, updateConfig, false)
        }
        return true
    }
}
