/*
 * Gates pickTaskMedia on camera and storage permissions. The first call runs it at once if both
 * are granted and otherwise requests them. The activity must forward its permission result here,
 * so that a grant then runs pickTaskMedia.
 */
package com.netease.easybuddy.ui.my

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private const val REQUEST_PICKTASKMEDIA = 33

private val PERMISSION_PICKTASKMEDIA = arrayOf("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")

fun SetUnlockTaskActivity.pickTaskMediaWithPermissionCheck() {
  if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_PICKTASKMEDIA)) {
    pickTaskMedia()
  } else {
    ActivityCompat.requestPermissions(this, PERMISSION_PICKTASKMEDIA, REQUEST_PICKTASKMEDIA)
  }
}

fun SetUnlockTaskActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
  when (requestCode) {
    REQUEST_PICKTASKMEDIA -> {
      if (PermissionUtils.verifyPermissions(*grantResults)) {
        pickTaskMedia()
      } else {
        // A denial where no rationale can be shown any more is treated as never ask again.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_PICKTASKMEDIA)) {
          onCameraStoragePermissionNeverAskAgain()
        }
      }
    }
    else -> {
    }
  }
}
