/*
 * Downloads a URL into a file under the app's external cache directory, going through a
 * timestamped temp file and reporting start, progress, errors and completion to a
 * DownloadListener. downloadFile enqueues an OkHttp call, and the response body is read on
 * OkHttp's thread in 2048-byte chunks. Every listener callback except onStartDownload is posted
 * through one Handler. A single shared cancel flag is cleared by each downloadFile call and set by
 * cancelDownload, which stops the read loop at the next chunk. getInstance hands out one manager
 * per process.
 */
package com.netease.easybuddy.util

import android.content.Context
import android.os.Handler
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * 文件下载工具
 */
class DownloadManager(context: Context) {

    /**
     * onStartDownload runs synchronously on the thread that calls downloadFile, while the other
     * three arrive through mainHandler; a download stopped by cancelDownload receives none of
     * them.
     */
    interface DownloadListener {
        fun onStartDownload()
        fun onDownloadError(error: String)
        fun onDownloadProgressUpdate(percent: Float)
        fun onDownloadFinish(path: String)
    }

    private val okHttpClient = OkHttpClient()
    private val destFileDir = context.externalCacheDir.toString() + "/download"
    private val isDownloadCancel = AtomicBoolean(false)
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the manager, so
     * that thread must have a Looper, and it is the thread that receives every posted callback.
     */
    private val mainHandler = Handler()

    fun getDownloadDir(): String {
        return destFileDir
    }

    fun cancelDownload() {
        isDownloadCancel.set(true)
    }

    fun downloadFile(url: String, fileName: String, fileSuffix: String, listener: DownloadListener) {
        // Because the flag is cleared here, a cancel issued before this call has no effect on the
        // new download.
        isDownloadCancel.set(false)
        val file = File(destFileDir)
        if (!file.exists()) {
            file.mkdirs()
        }
        val destFile = File(destFileDir + File.separator + fileName + "." + fileSuffix)
        // The millisecond timestamp keeps temp files of repeated downloads with the same name
        // apart, and the destination file is only ever produced by renaming this temp file.
        val tempFile = File(destFileDir + File.separator + fileName + "-" + System.currentTimeMillis() + ".temp")
        // Do the download request
        val request = Request.Builder().url(url).build()
        listener.onStartDownload()
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call?, e: IOException?) {
                mainHandler.post {
                    listener.onDownloadError(e?.message ?: "下载失败")
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.body() ?: run {
                    mainHandler.post {
                        listener.onDownloadError("okhttp error")
                    }
                    return
                }
                if (!response.isSuccessful) {
                    body.close()
                    mainHandler.post {
                        listener.onDownloadError("下载失败" + response.code())
                    }
                    return
                }
                var fos: FileOutputStream? = null
                var bis: InputStream? = null
                try {
                    val buf = ByteArray(2048)
                    bis = body.byteStream()
                    fos = FileOutputStream(tempFile)
                    val total = body.contentLength()
                    var sum: Long = 0
                    var read: Int
                    do {
                        // The flag is checked before every read, so a cancel takes effect within
                        // one chunk; returning here skips both the finish and error callbacks,
                        // while finally still closes both streams.
                        if (isDownloadCancel.get()) {
                            return
                        }
                        read = bis.read(buf)
                        if (read != -1) {
                            fos.write(buf, 0, read)
                            sum += read
                            val progress = sum * 1f / total
                            if (total > 0) mainHandler.post {
                                // Posted once per chunk of up to 2048 bytes when a length is
                                // declared. For example, 1024 of 4096 bytes gives 0.25.
                                listener.onDownloadProgressUpdate(progress)
                            }
                        }
                    } while (read != -1)
                    fos.flush()
                    if (isDownloadCancel.get()) {
                        return
                    }
                    // Finish is reported when the bytes read match the declared content
                    // length, or when no length is declared.
                    if (total < 0 || sum == total) {
                        tempFile.renameTo(destFile)
                        tempFile.delete()
                        mainHandler.post {
                            listener.onDownloadFinish(destFile.absolutePath)
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    mainHandler.post {
                        listener.onDownloadError("下载失败" + e.message)
                    }
                } finally {
                    fos?.close()
                    bis?.close()
                }

            }
        })
    }

    companion object {
        private var downloadManager: DownloadManager? = null

        /**
         * Later calls return the first instance and ignore their own context, so the download
         * directory always comes from the context passed first.
         */
        fun getInstance(context: Context): DownloadManager {
            return downloadManager ?: run {
                Logging.d("init download manager....")
                DownloadManager(context).also { downloadManager = it }
            }
        }
    }

}
