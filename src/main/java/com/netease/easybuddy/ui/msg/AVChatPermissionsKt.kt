/*
 * Gates answerPhone behind the RECORD_AUDIO runtime permission. Callers use
 * answerPhoneWithPermissionCheck. The activity must forward permission results to
 * onRequestPermissionsResult, which answers once access is granted.
 */
package com.netease.easybuddy.ui.msg

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private val PERMISSION_ANSWERPHONE = arrayOf("android.permission.RECORD_AUDIO")

private const val REQUEST_ANSWERPHONE = 0

fun AVChatActivity.answerPhoneWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_ANSWERPHONE)) {
        answerPhone()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_ANSWERPHONE, REQUEST_ANSWERPHONE)
    }
}

fun AVChatActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_ANSWERPHONE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                answerPhone()
            } else {
                // A denial with no rationale to show is handled as permanent. An ordinary denial
                // does nothing, so the user can be asked again.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_ANSWERPHONE)) {
                    onAudioRecordPermissionNeverAskAgain()
                }
            }
        }
    }
}
