/*
 * Shows an app-update prompt that either installs an already downloaded APK or starts and binds a
 * download service, then switches to a progress view driven by download callbacks. show() sets up
 * the views and click handlers. Pressing update calls startDownloadService, whose connection
 * stores the binder and registers this dialog as a DownloadListener. The binder and connection are
 * shared state: a caller can inject them through setBinderAndConnection, the buttons use them, and
 * onDismiss releases them. The downloaded flag decides whether the update button installs or
 * downloads.
 */
package com.netease.easybuddy.ui.main

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.UpdateConfig
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.DownloadManager
import com.netease.easybuddy.util.Logging
import com.netease.easybuddy.util.onClick as clickWithDelay
import com.netease.easybuddy.util.installApk
import java.io.File

class AppUpdateDialog(val activity: Activity) : Dialog(activity, R.style.QMUI_Dialog), DialogInterface.OnDismissListener,
        DownloadManager.DownloadListener {
    private val downloadManager: DownloadManager
    private var binder: DownloadService.DownloadBinder? = null
    private var connection: ServiceConnection? = null
    /**
     * Set when the APK for the latest version is found on disk or a download finishes.
     */
    private var downloaded = false
    private lateinit var updateLayout: View
    private lateinit var downloadLayout: View
    private lateinit var updateVersion: TextView
    private lateinit var downloadVersion: TextView
    private lateinit var updateContent: TextView
    private lateinit var updateBtn: TextView
    private lateinit var downloadProgress: ProgressBar
    private lateinit var cancelUpdate: TextView
    private lateinit var downloadInBackground: TextView
    private lateinit var close: ImageView
    private lateinit var line:View

    init {
        downloadManager = DownloadManager.getInstance(activity.applicationContext)
        // The view lookups below need the content view set first; the window is stretched to the
        // full screen width and made transparent so the layout draws its own background.
        setContentView(R.layout.dialog_app_update)
        val params = window.attributes
        params.width = activity.resources.displayMetrics.widthPixels
        window.setBackgroundDrawableResource(android.R.color.transparent)
        window.attributes = params
        updateLayout = findViewById(R.id.update_layout)
        downloadLayout = findViewById(R.id.download_layout)
        updateVersion = findViewById(R.id.update_version)
        downloadVersion = findViewById(R.id.download_version)
        updateContent = findViewById(R.id.updateContent)
        updateBtn = findViewById(R.id.update_btn)
        downloadProgress = findViewById(R.id.downloadProgress)
        cancelUpdate = findViewById(R.id.cancelUpdate)
        downloadInBackground = findViewById(R.id.downloadInBackground)
        close = findViewById(R.id.close)
        line = findViewById(R.id.line)
        // Every exit path calls dismiss(), so onDismiss is the single place where the listener and
        // the service connection are released.
        setOnDismissListener(this)
    }

    /**
     * Lets a caller that already bound the download service hand over its binder, so the buttons
     * can cancel or background a running download and onDismiss unbinds that connection.
     */
    fun setBinderAndConnection(downloadBinder: DownloadService.DownloadBinder, serviceConnection: ServiceConnection) {
        binder = downloadBinder
        connection = serviceConnection
    }

    fun show(isForceUpdate: Boolean, updateConfig: UpdateConfig, isDownloading: Boolean = false) {
        // Back presses and outside taps cannot close the prompt, so the buttons are the only way
        // out.
        setCancelable(false)

        // A forced update hides every exit except cancel, and cancel then finishes the activity.
        if (isForceUpdate) {
            line.visibility = View.GONE
            downloadInBackground.visibility = View.GONE
            close.visibility = View.GONE
        }
        updateLayout.visibility = View.VISIBLE
        updateVersion.text = "" + updateConfig.latestVersion
        downloadVersion.text = "" + updateConfig.latestVersion
        updateContent!!.text = updateConfig.tip
        // If a download is already running, the dialog opens straight on the progress layout.
        if (isDownloading) {
            updateLayout.visibility = View.GONE
            downloadLayout.visibility = View.VISIBLE
        }
        // The APK path is the download dir plus the version plus ".apk", so version 3 gives
        // <dir>/3.apk; the same base name is passed to the download service.
        val fileName = "" + updateConfig.latestVersion
        val destFilePath = (downloadManager.getDownloadDir()
                + File.separator + fileName + ".apk")
        if (File(destFilePath).exists()) {
            downloaded = true
        }
        if (downloaded) {
            updateBtn.text = ""
        }
        cancelUpdate.clickWithDelay {
            dismiss()
            binder?.cancelDownload()
            if (isForceUpdate) {
                activity.finish()
            }
        }
        downloadInBackground.clickWithDelay {
            dismiss()
            binder?.runInForeground()
        }
        close.clickWithDelay {
            dismiss()
            binder?.cancelDownload()
            if (isForceUpdate) {
                activity.finish()
            }
        }
        updateBtn.clickWithDelay {
            // The file is checked again because it may be gone even though the flag is set; if it
            // is missing, the button downloads instead.
            if (downloaded && File(destFilePath).exists()) {
                installApk(context, destFilePath)
            } else {
                startDownloadService(updateConfig.url, fileName, "apk", updateConfig)
            }
        }
        super.show()
    }

    /**
     * startService keeps the service running on its own after this dialog unbinds. On connection,
     * the download starts, and only if the binder reports success does the dialog subscribe to
     * progress and switch layouts; otherwise it toasts and dismisses.
     */
    private fun startDownloadService(url: String, destFileName: String, destFileDirSuffix: String, updateConfig: UpdateConfig) {
        val intent = Intent(activity, DownloadService::class.java)
        activity.startService(intent)
        connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                Logging.d("onServiceConnected")
                if (service != null) {
                    // The cast assumes the bound service returns a DownloadBinder.
                    binder = service as DownloadService.DownloadBinder
                    val startSuccess = binder?.startDownload(url, destFileName, destFileDirSuffix)
                    binder?.setUpdateConfig(updateConfig)
                    startSuccess?.let {
                        if (it) {
                            binder?.addDownloadListener(this@AppUpdateDialog)
                            updateLayout.visibility = View.GONE
                            downloadLayout.visibility = View.VISIBLE
                        } else {
                            (activity as BaseActivity).toast("")
                            dismiss()
                        }
                    }
                }
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                Logging.d("onServiceDisConnected")
            }
        }
        activity.bindService(intent, connection!!, Context.BIND_AUTO_CREATE)
    }

    override fun onDismiss(dialog: DialogInterface?) {
        // Removing the listener stops callbacks from reaching a dismissed dialog; unbinding
        // releases whichever connection was stored last.
        binder?.removeDownloadListener(this)
        connection?.let { activity.unbindService(it) }
    }

    override fun onStartDownload() {
    }

    override fun onDownloadProgressUpdate(progress: Float) {
        // Progress arrives as a fraction, so 0.42 sets the bar to 42.
        downloadProgress.progress = (progress * 100).toInt()
    }

    override fun onDownloadError(error: String) {
    }

    override fun onDownloadFinish(destFile: String) {
        // Returning to the update layout with downloaded set makes the next press of the update
        // button install the file.
        downloaded = true
        updateLayout.visibility = View.VISIBLE
        downloadLayout.visibility = View.GONE
        updateBtn.text = ""
    }


}
