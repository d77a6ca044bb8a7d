/*
 * Upload callback that ignores progress reports and always answers that the upload is not
 * canceled.
 */
package com.netease.easybuddy.ui.discover

import com.netease.filepicker.UploadCallback

class UploadCallbackImpl : UploadCallback {
    /**
     * @param progress 上传进度
     */
    override fun onProgressUpdate(progress: Long) {}

    /**
     * @return 获取取消操作结果
     */
    override fun canceled(): Boolean {
        return false
    }
}
