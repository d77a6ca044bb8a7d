/*
 * Manages the ongoing notification shown while the user is in a voice chat room.
 * createNotificationChannel registers its channel on Android 8.0 and later, and must run before
 * showNotification there or the notification is not displayed. showNotification posts a
 * non-dismissable notification whose tap reopens ChatRoomActivity with the room passed as JSON.
 * cancelNotification removes it through the shared id 4353.
 */
package com.netease.easybuddy.ui.chatroom

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.netease.easybuddy.R
import com.netease.easybuddy.model.ChatRoom
import com.netease.easybuddy.util.jsonDumps

object ChatRoomNotification {


    fun cancelNotification(context: Context) {
        // Uses the same id as notify, so only this notification is cancelled.
        NotificationManagerCompat.from(context).cancel(4353)
    }

    fun showNotification(context: Context, chatRoom: ChatRoom) {
        val intent = Intent(context, ChatRoomActivity::class.java)
        // NEW_TASK allows starting from a non-activity context. CLEAR_TOP returns to an existing
        // ChatRoomActivity instead of stacking another.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("chat_room", jsonDumps(chatRoom))
        // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with this request
        // code, so the tap always carries the latest room.
        val pendingIntent = PendingIntent.getActivity(
            context, 4353,
            intent, PendingIntent.FLAG_UPDATE_CURRENT
        )
        // This channel id must match the one created in createNotificationChannel.
        val builder = NotificationCompat.Builder(context, "chat_room_notification")
            .setSmallIcon(R.drawable.ic_notification_small)
            .setContentTitle(chatRoom.roomName)
            .setContentText("正在语音聊天室中，点击返回")
            .setTicker("正在语音聊天室中")
            .setPriority(0)
            .setContentIntent(pendingIntent)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
        NotificationManagerCompat.from(context)
            .notify(4353, builder.build())
    }

    fun createNotificationChannel(context: Context) {
        // Notification channels exist only from API 26, so older versions skip this.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
        val channel = NotificationChannel(
            "chat_room_notification",
            "聊天室", NotificationManager.IMPORTANCE_DEFAULT
        )
        channel.description = "chat_room_background_notification"
        // Vibration, lights and sound are turned off, so the channel stays silent despite default
        // importance.
        channel.enableVibration(false)
        channel.enableLights(false)
        channel.setSound(null, null)
        notificationManager.createNotificationChannel(channel)
    }

}
