/*
 * Wraps ShareBuddyActivity.shareTo in a storage permission check. When both read and write storage
 * are granted, it shares at once; otherwise it stores a pending request and asks the system. The
 * activity forwards results to onRequestPermissionsResult, which grants the pending share or
 * reports a never-ask-again refusal. A single file-level variable holds the pending request, so a
 * second request before the result replaces the first.
 */
package com.netease.easybuddy.ui.common.share

import androidx.core.app.ActivityCompat
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils
import java.lang.ref.WeakReference

private const val REQUEST_SHARETO = 34

/**
 * Cleared after every result for this request code, whether granted or not.
 */
private var PENDING_SHARETO: GrantableRequest? = null

private val PERMISSION_SHARETO = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")

/**
 * 图片分享授权申请
 */
fun ShareBuddyActivity.shareToWithPermissionCheck(targetId: String) {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SHARETO)){
        this.shareTo(targetId)
    } else {
        PENDING_SHARETO = ShareToPermissionRequest(this, targetId)
        ActivityCompat.requestPermissions(this, PERMISSION_SHARETO, REQUEST_SHARETO)
    }
}

fun ShareBuddyActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_SHARETO -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_SHARETO?.grant()
            } else {
                // No rationale after a denial means the user chose never ask again.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SHARETO)) {
                    this.onCameraStoragePermissionNeverAskAgain()
                }
            }
            PENDING_SHARETO = null
        }
        else -> {

        }
    }
}

/** The share that waits for the storage permission; granted, it goes on with the same target. */
private class ShareToPermissionRequest(target: ShareBuddyActivity, private val targetId: String) : GrantableRequest {
    /**
     * Held weakly so a pending request does not keep a destroyed activity alive.
     */
    private val weakTarget = WeakReference(target)

    override fun proceed() {
        weakTarget.get()?.let { ActivityCompat.requestPermissions(it, PERMISSION_SHARETO, REQUEST_SHARETO) }
    }

    override fun cancel() {}

    override fun grant() {
        weakTarget.get()?.shareTo(targetId)
    }
}
