/*
 * Creates the notification channel used for call notifications, but only when the device runs
 * Android O or later and the app also targets O or later. When either check fails, channel
 * creation does nothing and the channel id lookup returns null. The channel uses default
 * importance, enables vibration and hides the launcher badge.
 */
package com.netease.easybuddy.im

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * NotificationChannel 创建帮助类
 */
class AVChatNotificationChannelCompat26 {
    companion object {
        private const val NIM_CHANNEL_ID = "nim_av_chat_tip_channel_001"
        private const val NIM_CHANNEL_NAME = "av_chat_tip_channel"
        private const val NIM_CHANNEL_DESC = "av_chat_tip_notification"

        //获取对应channel id
        fun getNimChannelId(context: Context): String? {
            // Returning null keeps callers from naming a channel that
            // createNimMessageNotificationChannel would never have created under the same
            // conditions.
            if (!isBuildAndTargetO(context)) {
                return null
            }
            return NIM_CHANNEL_ID
        }

        //创建通知channel
        fun createNimMessageNotificationChannel(context: Context) {
            if (!isBuildAndTargetO(context)) {
                return
            }
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            notificationManager?.apply {
                // When the channel already exists, creation is skipped, so repeated calls, such as
                // one per AVChatNotification instance, leave the existing channel as it is.
                if (getNotificationChannel(NIM_CHANNEL_ID) != null) {
                    return
                }
                createNotificationChannel(buildNimMessageChannel())
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.O)
        private fun buildNimMessageChannel(): NotificationChannel {
            val channel = NotificationChannel(
                NIM_CHANNEL_ID,
                NIM_CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.description = NIM_CHANNEL_DESC
            channel.enableVibration(true)
            channel.setShowBadge(false)
            return channel
        }

        private fun isBuildAndTargetO(context: Context): Boolean {
            // Both the running platform version and the app's targetSdkVersion must be at least O.
            return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.O)
        }
    }
}
