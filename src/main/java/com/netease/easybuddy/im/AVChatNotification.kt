/*
 * Shows and removes an ongoing-call notification that reopens AVChatActivity when tapped.
 * Constructing an instance first makes sure the notification channel exists.
 * activeCallingNotification(true) then builds one Notification through makeNotification, caches it
 * in callingNotification and posts it under a fixed id. activeCallingNotification(false) cancels
 * that same id. Because the cached notification is reused, its text always shows the displayName
 * given at construction.
 */
package com.netease.easybuddy.im

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.msg.AVChatActivity

/**
 *  音视频通话通知栏消息
 */
class AVChatNotification(
    private val context: Context,
    private val account: String,
    private val displayName: String
) {

    private var callingNotification: Notification? = null

    /**
     * This is null if the service lookup doesn't yield a NotificationManager, and in that case
     * activeCallingNotification does nothing for either value.
     */
    private val notificationManager: NotificationManager? =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

    init {
        AVChatNotificationChannelCompat26.createNimMessageNotificationChannel(context)
    }

    fun activeCallingNotification(active: Boolean) {
        notificationManager?.apply {
            if (active) {
                // Building must come before notify so that callingNotification is non-null on the
                // first activation; on later activations the cached object is posted again.
                buildCallingNotification()
                notify(CALLING_NOTIFY_ID, callingNotification)
            } else {
                cancel(CALLING_NOTIFY_ID)
            }
        }

    }

    private fun makeNotification(
        pendingIntent: PendingIntent,
        title: String,
        content: String,
        tickerText: String,
        iconId: Int,
        ring: Boolean,
        vibrate: Boolean
    ): Notification {
        val channelId = AVChatNotificationChannelCompat26.getNimChannelId(context) ?: ""
        val notificationBuilder = NotificationCompat.Builder(context, channelId)
        notificationBuilder.setContentTitle(title)
            .setContentText(content)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setTicker(tickerText)
            .setSmallIcon(iconId)
        // Lights are always on, and each flag ORs in one more bit, so vibrate=true with ring=false
        // gives DEFAULT_LIGHTS or DEFAULT_VIBRATE. The calling notification passes false for both,
        // which leaves lights only.
        var defaults = Notification.DEFAULT_LIGHTS
        if (vibrate) {
            defaults = defaults or Notification.DEFAULT_VIBRATE
        }
        if (ring) {
            defaults = defaults or Notification.DEFAULT_SOUND
        }
        notificationBuilder.setDefaults(defaults)
        return notificationBuilder.build()
    }

    //点击通知栏返回通话界面
    private fun buildCallingNotification() {
        if (callingNotification == null) {
            val intent = Intent(context, AVChatActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK

            val tickerText = "正在与${displayName}通话中，点击继续"
            // The notify id also serves as the request code. FLAG_UPDATE_CURRENT makes a matching
            // existing PendingIntent take this intent's extras instead of creating a new one.
            val pendingIntent = PendingIntent.getActivity(
                context,
                CALLING_NOTIFY_ID,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            callingNotification = makeNotification(
                pendingIntent,
                "网络通话",
                tickerText,
                tickerText,
                R.mipmap.ic_launcher, false, false
            )
        }
    }

    companion object {
        private const val CALLING_NOTIFY_ID = 273
    }
}
