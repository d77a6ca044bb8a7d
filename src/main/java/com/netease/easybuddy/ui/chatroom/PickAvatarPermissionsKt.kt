/*
 * Gates avatar picking in ChatRoomSettingsActivity behind camera and storage permissions. The
 * check either calls pickAvatar at once or asks the system using request code 15. The result
 * handler matches that code, then picks on a grant or reports a permanent denial.
 */
package com.netease.easybuddy.ui.chatroom

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private val PERMISSION_PICKAVATAR = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun ChatRoomSettingsActivity.pickAvatarWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_PICKAVATAR)) {
        pickAvatar()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_PICKAVATAR, 15)
    }
}

fun ChatRoomSettingsActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Any other request code falls through and is ignored.
    when(requestCode) {
        15 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                pickAvatar()
            } else {
                // Denied without a rationale to show: the user chose "never ask again"
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_PICKAVATAR)) {
                    onCameraStoragePermissionNeverAskAgain()
                }
            }
        }
    }
}
