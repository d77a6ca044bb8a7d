/*
 * Upload callback that never reports the upload as canceled and logs each progress value.
 */
package com.netease.easybuddy.ui.buddy

import com.netease.easybuddy.util.Logging
import com.netease.filepicker.UploadCallback

class ProgressUploadCallback : UploadCallback {
    override fun canceled(): Boolean {
        return false
    }

    override fun onProgressUpdate(progress: Long) {
        Logging.d("progress:$progress")
    }
}
