/*
 * Puts a permission check in front of ReportActivity.pickImage. Camera and storage are requested
 * together under one request code. The result handler then either continues to pickImage or, after
 * a permanent denial, points the user to the app settings.
 */
package com.netease.easybuddy.ui.buddy

import androidx.core.app.ActivityCompat
import com.netease.easybuddy.R
import com.netease.easybuddy.util.showAppSettings
import permissions.dispatcher.PermissionUtils

private const val REQUEST_PICKIMAGE = 35

private val PERMISSION_PICKIMAGE = arrayOf("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")

/** Picks report screenshots once the camera and storage permissions are granted. */
fun ReportActivity.pickImageWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_PICKIMAGE)) {
        pickImage()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_PICKIMAGE, REQUEST_PICKIMAGE)
    }
}

fun ReportActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Results for other request codes are left for other handlers.
    if (requestCode != REQUEST_PICKIMAGE) return
    // Every requested permission must be granted for the pick to go on.
    if (PermissionUtils.verifyPermissions(*grantResults)) {
        pickImage()
    } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_PICKIMAGE)) {
        // This is reached only when a permission was denied and Android will no longer show a
        // rationale, as after the user chose not to be asked again; a plain denial does nothing.
        alert(getString(R.string.please_open_camera_storage_permission), getString(R.string.go_settings), { showAppSettings(this) })
    }
}
