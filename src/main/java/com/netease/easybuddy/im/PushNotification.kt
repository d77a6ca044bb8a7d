/*
 * Posts a system notification for a pushed message that, when tapped, opens
 * NimNotificationDispatchActivity with the message serialized to JSON. Each call first makes sure
 * the notification channel exists on API 26 and later, then builds the launch intent, wraps it in
 * a PendingIntent and posts the notification with a time-derived id.
 */
package com.netease.easybuddy.im

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.netease.easybuddy.R
import com.netease.easybuddy.im.model.PushMsg
import com.netease.easybuddy.util.jsonDumps

object PushNotification {
    private const val CHANNEL_DESC = "App活动推送通知"
    private const val CHANNEL_ID = "push_msg_notification"
    private const val CHANNEL_NAME = "推送消息"
    /**
     * Public intent extra key under which the message travels as a JSON string.
     */
    const val KEY_PUSH_MSG = "push_msg"

    fun showNotification(context: Context, message: PushMsg) {
        // Runs before posting because on API 26 and later a notification sent to a channel that
        // does not exist is not shown.
        createNotificationChannel(context)
        val intent = Intent(context, NimNotificationDispatchActivity::class.java).apply {
            putExtra(KEY_PUSH_MSG, jsonDumps(message))
        }
       // The request code comes from the current time's hash so that separate notifications get
       // separate PendingIntents; with one shared code, FLAG_UPDATE_CURRENT would overwrite the
       // extras of earlier ones.
       val pendingIntent =  PendingIntent.getActivity(
                context,
                System.currentTimeMillis().hashCode(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        )
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_small)
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
                .setContentTitle(message.title)
                .setContentText(message.content)
                .setTicker(message.title)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
        // The id is hashed from the time again, so each call adds a new notification rather than
        // replacing one, unless two calls fall in the same millisecond.
        NotificationManagerCompat.from(context).notify(System.currentTimeMillis().hashCode(), builder.build());
    }

    private fun createNotificationChannel(context: Context) {
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        val importance = NotificationManager.IMPORTANCE_HIGH
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        // The channel is created only when absent, so these settings take effect just the first
        // time.
        if (notificationManager != null && notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance)
            channel.description = CHANNEL_DESC
            channel.enableVibration(false)
            channel.enableLights(false)
            channel.setShowBadge(true)
            // A null sound leaves the channel silent even though its importance is high.
            channel.setSound(null, null)
            notificationManager.createNotificationChannel(channel)
        }
    }
}
