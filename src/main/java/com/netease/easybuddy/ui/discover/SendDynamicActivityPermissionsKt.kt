package com.netease.easybuddy.ui.discover

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private val PERMISSION_PICK = arrayOf(
  "android.permission.CAMERA",
  "android.permission.WRITE_EXTERNAL_STORAGE")

private const val REQUEST_PICK = 1

/**
 * Opens the picker when camera and storage are granted; otherwise asks for them, and the user
 * taps add again once granted.
 */
fun SendDynamicActivity.pickWithPermissionCheck() {
  if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_PICK)) {
    pick()
  } else {
    ActivityCompat.requestPermissions(this, PERMISSION_PICK, REQUEST_PICK)
  }
}
