/*
 * Checks camera and external storage permissions before calling pickIdCard on
 * ForgetWithdrawPwdActivity, requesting them if missing. The activity must pass results to
 * onRequestPermissionsResult, which matches REQUEST_PICKIDCARD.
 */
package com.netease.easybuddy.ui.wallet

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private const val REQUEST_PICKIDCARD: Int = 23

private val PERMISSION_PICKIDCARD = arrayOf("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")

fun ForgetWithdrawPwdActivity.pickIdCardWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_PICKIDCARD)) {
        pickIdCard()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_PICKIDCARD, REQUEST_PICKIDCARD)
    }
}

fun ForgetWithdrawPwdActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when(requestCode) {
        REQUEST_PICKIDCARD -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                pickIdCard()
            }

            else if(!PermissionUtils.shouldShowRequestPermissionRationale(this,*PERMISSION_PICKIDCARD)){
                // Reached when not all permissions were granted and no rationale may be shown; a
                // denial that still allows a rationale does nothing.
                onCameraStoragePermissionNeverAskAgain()
            }
        }
    }
}
