/*
 * A Timber tree that, instead of printing to logcat as DebugTree does, appends each line as "MM-dd
 * HH:mm:ss  tag:  message" to a daily file on external storage. Tags containing eb_api go under
 * api/, for example api/<yyyy-MM-dd>.api.log, and all other tags go under debug/. Writes run on
 * one background thread, so lines keep their order of calls, and any failure is silently dropped.
 */
package com.netease.easybuddy.util

import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import timber.log.Timber

class FileLoggingTree : Timber.DebugTree() {

    private val fileNameFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    private val logTimeFormatter = SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA)

    private val savePath = Environment.getExternalStorageDirectory().path + "/easybuddy/log/"

    /**
     * This single thread is also the only user of the two SimpleDateFormat instances.
     */
    private val executor = Executors.newSingleThreadExecutor()

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        this.executor.execute {
            try {
                val fileDir = if (tag?.contains("eb_api") == true) "api" else "debug"
                File(savePath, fileDir).apply {
                    if (!exists()) {
                        mkdirs()
                    }
                }
                val file = File(File(savePath, fileDir), fileNameFormatter.format(Date()) + ".$fileDir.log")

                file.createNewFile()
                if (file.exists()) {
                    FileOutputStream(file, true).use { fos ->
                        fos.write("${logTimeFormatter.format(Date())}  $tag:  $message\n".toByteArray())
                    }
                }
            } catch (ignore: Exception) {
                //ignore
            }
        }
    }
}
