/*
 * Gates photo picking on camera and storage permissions. pickPhotoWithPermissionCheck calls
 * pickPhoto at once when both are already held; otherwise it requests them under
 * REQUEST_PICKPHOTO. onRequestPermissionsResult handles the answer for that code only.
 */
package com.netease.easybuddy.ui.order

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private const val REQUEST_PICKPHOTO = 35
private val PERMISSION_PICKPHOTO = arrayOf(
    Manifest.permission.CAMERA,
    Manifest.permission.WRITE_EXTERNAL_STORAGE
)

fun SubmitComplainActivity.pickPhotoWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_PICKPHOTO)) {
        pickPhoto()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_PICKPHOTO, REQUEST_PICKPHOTO)
    }
}

fun SubmitComplainActivity.onRequestPermissionsResult(
    requestCode: Int,
    grantResults: IntArray
) {
    when (requestCode) {
        REQUEST_PICKPHOTO -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                pickPhoto()
            } else {
                // After a denial, the never-ask-again handler runs only when no rationale would be
                // shown; otherwise the denial is silently dropped.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_PICKPHOTO)) {
                    onCameraStoragePermissionNeverAskAgain()
                }
            }
            return
        }
    }
}
