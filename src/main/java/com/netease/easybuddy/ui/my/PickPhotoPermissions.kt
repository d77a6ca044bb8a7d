package com.netease.easybuddy.ui.my

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private val PERMISSION_PICKPHOTO = arrayOf(
    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE

)

private const val REQUEST_PICKPHOTO = 22

/**
 * Calls pickPhoto at once if both permissions are held; otherwise the outcome arrives
 * in onRequestPermissionsResult under request code 22.
 */
internal fun FollowerListActivity.pickPhotoWithPermissionCheck() {
    if (!PermissionUtils.hasSelfPermissions(this, *PERMISSION_PICKPHOTO)) {
        ActivityCompat.requestPermissions(this, PERMISSION_PICKPHOTO,
            REQUEST_PICKPHOTO
        )
    } else {
        pickPhoto()
    }
}

internal fun FollowerListActivity.onRequestPermissionsResult(
    requestCode: Int,
    grantResults: IntArray
) {
    when (requestCode) {
        REQUEST_PICKPHOTO -> when {
            PermissionUtils.verifyPermissions(*grantResults) -> {
                pickPhoto()
            }
            // If denied while a rationale could still be shown, no branch matches and nothing is
            // called.
            !PermissionUtils.shouldShowRequestPermissionRationale(
                this,
                *PERMISSION_PICKPHOTO
            ) -> {
                onCameraStoragePermissionNeverAskAgain()
            }
        }
    }
}

/** The visitor page's "去发动态" picks a photo the same way; a grant arrives in its onRequestPermissionsResult. */
internal fun VisitorActivity.pickPhotoWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_PICKPHOTO)) {
        pickPhoto()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_PICKPHOTO, REQUEST_PICKPHOTO)
    }
}
