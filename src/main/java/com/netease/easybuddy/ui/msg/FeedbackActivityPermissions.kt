package com.netease.easybuddy.ui.msg

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private const val REQUEST_PICKIMAGE = 12
private val PERMISSION_PICKIMAGE = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

/**
 * Picks at once when storage access is held; otherwise asks, and the answer comes back under
 * REQUEST_PICKIMAGE.
 */
fun FeedbackActivity.pickImageWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_PICKIMAGE)) {
        pickImage()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_PICKIMAGE, REQUEST_PICKIMAGE)
    }
}

fun FeedbackActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode == REQUEST_PICKIMAGE && PermissionUtils.verifyPermissions(*grantResults)) {
        pickImage()
    }
}
