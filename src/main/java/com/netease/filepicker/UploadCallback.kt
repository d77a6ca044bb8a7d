/*
 * Receives cumulative bytes sent and is polled to cancel uploads.
 */
package com.netease.filepicker

interface UploadCallback {
    fun onProgressUpdate(progress: Long)
    fun canceled(): Boolean
}
