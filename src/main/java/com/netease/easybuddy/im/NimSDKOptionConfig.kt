/*
 * Builds the configuration objects handed to the nimlib SDK: the main SDKOptions, the status-bar
 * notification setup and the mixed push settings. getSDKOptions assigns the app key only on the
 * production host. It points SDK storage at a nim folder under getAppCacheDir and attaches the
 * push config from buildMixPushConfig. Every member lives in the companion object, so callers use
 * the class without an instance.
 */
package com.netease.easybuddy.im

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import com.netease.easybuddy.R
import com.netease.easybuddy.util.Logging
import com.netease.easybuddy.util.isProductionHost
import com.netease.nimlib.sdk.SDKOptions
import com.netease.nimlib.sdk.StatusBarNotificationConfig
import com.netease.nimlib.sdk.mixpush.MixPushConfig
import java.io.IOException

class NimSDKOptionConfig {
    companion object {
        fun getSDKOptions(context: Context): SDKOptions {
            val options = SDKOptions()
            // On any other host appKey is not assigned here.
            if (isProductionHost()) {
                Logging.d("user formal yunxin app key")
                options.appKey = "YOUR_NIM_APP_KEY"

            }
            options.disableAwake = true
            options.improveSDKProcessPriority = false
            // With an external cache dir of /x/cache, SDK files go to /x/cache/nim.
            options.sdkStorageRootPath = getAppCacheDir(context)+"/nim"
            options.databaseEncryptKey = "YOUR_DATABASE_ENCRYPT_KEY"
            options.preloadAttach = true
            options.sessionReadAck = true
            options.animatedImageThumbnailEnabled = true
            options.asyncInitSDK = true
            options.reducedIM = false
            options.checkManifestConfig = false
            options.enableTeamMsgAck = true
            options.shouldConsiderRevokedMessageUnreadCount = true
            options.mixPushConfig = buildMixPushConfig()
            return options
        }

        fun getNotificationConfig(): StatusBarNotificationConfig {
            val config: StatusBarNotificationConfig = StatusBarNotificationConfig()
            // Tapping a status-bar notification opens NimNotificationDispatchActivity.
            config.notificationEntrance = NimNotificationDispatchActivity::class.java
            config.notificationSmallIconId = R.drawable.ic_notification_small
            return config
        }

        fun getAppCacheDir(context: Context): String? {
            var storageRootPath: String? = null
            try {
                // externalCacheDir is null when shared storage is unavailable. canonicalPath may
                // throw IOException, which is only printed and leaves the path null.
                if (context.externalCacheDir != null) {
                    storageRootPath = context.externalCacheDir.canonicalPath
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // isEmpty covers both null and an empty string, so either case falls back to a folder
            // under the external storage root.
            if (TextUtils.isEmpty(storageRootPath)) {
                // 如果获取为空，使用内置存储
                storageRootPath = Environment.getExternalStorageDirectory().toString() + "/com.netease.easybuddy"
            }
            return storageRootPath
        }

        /**
         * Two channels get an app id and key, one of them also a secret, plus a certificate name;
         * the other two get only a certificate name.
         */
        private fun buildMixPushConfig(): MixPushConfig {
            val config = MixPushConfig()

            // 小米推送
            config.xmAppId = "YOUR_XIAOMI_APP_ID"
            config.xmAppKey = "YOUR_XIAOMI_APP_KEY"
            config.xmCertificateName = "xiaomipush"
            // 华为推送
            config.hwCertificateName = "huaweipush"

            // OPPO推送
            config.oppoAppId = "YOUR_OPPO_APP_ID"
            config.oppoAppKey = "YOUR_OPPO_APP_KEY"
            config.oppoAppSercet = "YOUR_OPPO_APP_SECRET"
            config.oppoCertificateName = "oppopush"

            // VIVO推送
            config.vivoCertificateName = "vivopush"

            // Fields not set above keep MixPushConfig's defaults.
            return config
        }

    }
}
