/*
 * Runs pickPhoto only once both camera and storage permissions are granted: the check calls it at
 * once if both are already held, otherwise it asks the system. The activity must pass its
 * permission results to onRequestPermissionsResult, which ends the flow for request code 1.
 */
package com.netease.easybuddy.ui.discover

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private val PERMISSION_PICKPHOTO = arrayOf(
  "android.permission.CAMERA",
  "android.permission.WRITE_EXTERNAL_STORAGE")

private const val REQUEST_PICKPHOTO = 1

fun AllDynamicActivity.pickPhotoWithPermissionCheck() {
  if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_PICKPHOTO)) {
    pickPhoto()
  } else {
    ActivityCompat.requestPermissions(this, PERMISSION_PICKPHOTO, REQUEST_PICKPHOTO)
  }
}

fun AllDynamicActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
  when (requestCode) {
    REQUEST_PICKPHOTO -> {
      if (PermissionUtils.verifyPermissions(*grantResults)) {
        pickPhoto()
      } else {
        // If a denied permission has no rationale to show, it counts as never-ask-again. Otherwise
        // a plain denial does nothing.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_PICKPHOTO)) {
          onCameraStoragePermissionNeverAskAgain()
        }
      }
    }
  }
}
