/*
 * Runs an app update download through the shared DownloadManager and mirrors its progress in an
 * ongoing notification. Clients bind to get a DownloadBinder, register listeners and call
 * startDownload. One anonymous listener given to the manager passes each event on to every
 * registered listener, throttles notification refreshes, and installs the file when the download
 * finishes. The download flag and listener list live on the service, while notification state
 * lives in each binder; runInForeground must be called before progress appears in the
 * notification, and runInBackground removes it.
 */
package com.netease.easybuddy.ui.main

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.netease.easybuddy.R
import com.netease.easybuddy.model.UpdateConfig
import com.netease.easybuddy.util.DownloadManager
import com.netease.easybuddy.util.DownloadManager.DownloadListener
import com.netease.easybuddy.util.installApk

class DownloadService : Service() {
    companion object {
        private const val CHANNEL_ID = "easybuddy_download_channel"
        private const val CHANNEL_NAME = "App更新"
        const val IS_FROM_DOWNLOAD_SERVICE = "is_from_download_service"
    }

    private var downloadManager: DownloadManager? = null
    /**
     * Set only when the manager reports onStartDownload, and cleared on finish, error or
     * cancelDownload.
     */
    private var isDownloading: Boolean = false
    private val downloadListeners = ArrayList<DownloadListener>();

    override fun onCreate() {
        super.onCreate()
        downloadManager = DownloadManager.getInstance(applicationContext)
    }

    override fun onBind(intent: Intent?): IBinder {
        // Each bind gets a new binder, so its notification and progress fields are separate, while
        // isDownloading and downloadListeners are shared through the service.
        return DownloadBinder()
    }

    override fun onDestroy() {
        super.onDestroy()
        println("onDestroy")
    }

    inner class DownloadBinder : Binder() {
        private var notification: Notification? = null
        private var remoteView: RemoteViews? = null
        private var downloadProgress = 0
        private var lastProgress = 0
        private val manager: NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        private var updateConfig: UpdateConfig? = null

        fun setUpdateConfig(updateConfig: UpdateConfig) {
            this.updateConfig = updateConfig
        }

        fun getUpdateConfig(): UpdateConfig? {
            return updateConfig
        }

        /**
         * Also stops the service, so a later download needs the service to be started or bound
         * again.
         */
        fun cancelDownload() {
            downloadManager?.cancelDownload()
            isDownloading = false
            stopSelf()
        }

        /**
         * Returns false without touching the manager while a download is flagged as running;
         * otherwise it hands the request over and returns true.
         */
        fun startDownload(url: String, fileName: String, fileSuffix: String): Boolean {
            if (isDownloading) {
                return false
            }
            downloadManager?.downloadFile(url, fileName, fileSuffix, object : DownloadListener {
                override fun onStartDownload() {
                    isDownloading = true
                    for (l in this@DownloadService.downloadListeners) {
                        l.onStartDownload()
                    }
                }

                override fun onDownloadProgressUpdate(progress: Float) {
                    for (l in this@DownloadService.downloadListeners) {
                        l.onDownloadProgressUpdate(progress)
                    }
                    // Progress is a fraction scaled to a percent, e.g. 0.47 becomes 47.
                    downloadProgress = (progress * 100).toInt()
                    // Refreshes only when the 5 percent bucket changes: going from 43 (bucket 8)
                    // to 47 (bucket 9) posts an update, but 48 (still bucket 9) does not.
                    if (downloadProgress / 5 != lastProgress) {
                        updateNotification(downloadProgress)
                    }
                    lastProgress = downloadProgress / 5;
                }

                override fun onDownloadFinish(downloadPath: String) {
                    isDownloading = false
                    // Installation starts before the listeners hear about the finish.
                    installApk(this@DownloadService, downloadPath)
                    for (l in this@DownloadService.downloadListeners) {
                        l.onDownloadFinish(downloadPath)
                    }
                    // Drops the notification and foreground state before stopping the service.
                    runInBackground()
                    stopSelf()
                }

                override fun onDownloadError(error: String) {
                    isDownloading = false
                    for (l in this@DownloadService.downloadListeners) {
                        l.onDownloadError(error)
                    }
                    // Unlike finish, an error leaves the service running so another download can
                    // be started.
                    runInBackground()
                }
            })
            return true
        }

        fun isDownloading(): Boolean {
            return isDownloading
        }

        fun addDownloadListener(listener: DownloadListener) {
            downloadListeners.add(listener)
        }

        fun removeDownloadListener(listener: DownloadListener) {
            downloadListeners.remove(listener)
        }

        /**
         * 运行在前台服务，禁止系统回收
         */
        fun runInForeground() {
            // The notification and its view are built once and reused; later calls only refresh
            // the progress and post it again.
            if (null == notification) {
                createMessageNotificationChannel(this@DownloadService)
                // When the channel check fails, an empty channel id is passed.
                val builder = NotificationCompat.Builder(this@DownloadService, getChannelId(this@DownloadService) ?: "")
                // 创建remoteView，让service处于前台，避免被系统回收
                remoteView = RemoteViews(this@DownloadService.packageName, R.layout.notification_download_progress)
                val intent = Intent(this@DownloadService, MainActivity::class.java)
                // This literal matches IS_FROM_DOWNLOAD_SERVICE, so MainActivity can tell it was
                // opened from the notification.
                intent.putExtra("is_from_download_service", true)
                val pendingIntent = PendingIntent.getActivity(
                    this@DownloadService, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT
                )
                builder.setOngoing(true)
                builder.setContentIntent(pendingIntent)
                builder.setCustomContentView(remoteView)
                builder.setSmallIcon(R.drawable.ic_notification_small)
                builder.setTicker("正在后台下载..")
                notification = builder.build()
            }

            // The view is non-null here because it is created together with the notification and
            // cleared together with it in runInBackground.
            remoteView!!.setTextViewText(R.id.downloadProgress, "${downloadProgress}%")
            remoteView!!.setProgressBar(R.id.progress, 100, downloadProgress, false)
            // Every notify, startForeground and cancel call uses id 4097, so each call replaces or
            // removes the same notification.
            manager.notify(4097, notification)

            startForeground(4097, notification)
        }

        fun runInBackground() {
            manager.cancel(4097)
            stopForeground(true)
            // Clearing both makes the next runInForeground build a fresh notification.
            notification = null
            remoteView = null
        }

        fun updateNotification(progress: Int) {
            // Before runInForeground or after runInBackground both fields are null, so nothing is
            // posted.
            if (remoteView != null) {
                remoteView!!.setTextViewText(R.id.downloadProgress, "$progress%")
                remoteView!!.setProgressBar(R.id.progress, 100, progress, false)
            }
            if (notification != null) {
                manager.notify(4097, notification)
            }
        }

        private fun getChannelId(context: Context): String? {
            // A channel is used only when the device and the app's target SDK are both O or later.
            return if (isBuildAndTargetO(context)) {
                CHANNEL_ID
            } else {
                null
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.O)
        private fun buildMessageChannel(): NotificationChannel {
            val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH)
            channel.description = "easybuddy_download_progress_notification"
            channel.enableVibration(false)
            channel.setShowBadge(false)
            return channel
        }

        @SuppressLint("WrongConstant")
        @RequiresApi(api = Build.VERSION_CODES.O)
        private fun createMessageNotificationChannel(context: Context) {
            // This guard keeps the O-only channel calls from running on older devices or targets.
            if (!isBuildAndTargetO(context)) {
                return
            }
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            if (notificationManager != null) {
                val channel = notificationManager.getNotificationChannel(CHANNEL_ID)
                // Creates the channel only when it is missing, so repeated calls keep the existing
                // one.
                if (channel == null) {
                    notificationManager.createNotificationChannel(buildMessageChannel())
                }
            }
        }

        private fun isBuildAndTargetO(context: Context): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.O
        }
    }
}
