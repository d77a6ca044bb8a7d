/*
 * Extension functions on CreateRoomActivity that gate pickPhoto behind camera and storage
 * permissions. The check either picks at once or asks the system with request code 16. The result
 * handler must receive the activity's permission results: it picks on a full grant and calls
 * onCameraStoragePermissionNeverAskAgain on a permanent denial.
 */
package com.netease.easybuddy.ui.chatroom

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private val PERMISSION_PICKPHOTO = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun CreateRoomActivity.pickPhotoWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_PICKPHOTO)) {
        pickPhoto()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_PICKPHOTO, 16)
    }
}

fun CreateRoomActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        16 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                pickPhoto()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_PICKPHOTO)) {
                onCameraStoragePermissionNeverAskAgain()
            }
        }
    }
}
