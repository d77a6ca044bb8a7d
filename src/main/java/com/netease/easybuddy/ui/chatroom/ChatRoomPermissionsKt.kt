/*
 * Gates three ChatRoomActivity actions behind runtime permissions: picking music, going up to a
 * mic seat, and selecting all broadcasters. Each entry point runs its action at once if the
 * permission is already held, and otherwise asks the system under its own request code. The
 * activity's permission callback must forward to onRequestPermissionsResult, which routes by code
 * to the action, a never-ask-again handler, or unlockMic. An up-mic ask parks its MicInfo in
 * pendingUpMicRequest between the ask and the result.
 */
package com.netease.easybuddy.ui.chatroom

import androidx.core.app.ActivityCompat
import com.netease.easybuddy.im.model.MicInfo
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

private val PERMISSION_REQUESTMICPERM = arrayOf("android.permission.RECORD_AUDIO")

private val PERMISSION_REQUESTUPMIC = arrayOf("android.permission.RECORD_AUDIO")

private val PERMISSION_SELECTMUSIC = arrayOf("android.permission.READ_EXTERNAL_STORAGE")

/**
 * File-level, so it is shared by every ChatRoomActivity instance; a second up-mic ask before the
 * first result replaces the stored request.
 */
private var pendingUpMicRequest: GrantableRequest? = null

fun ChatRoomActivity.selectMusicWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SELECTMUSIC)) {
        selectMusic()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_SELECTMUSIC, REQUEST_SELECTMUSIC)
    }
}

fun ChatRoomActivity.requestUpMicWithPermissionCheck(micInfo: MicInfo) {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_REQUESTUPMIC)) {
        requestUpMic(micInfo)
    } else {
        // Keeps the MicInfo so the result callback can retry the same seat.
        pendingUpMicRequest = ChatRoomActivityRequestUpMicPermissionRequest(this, micInfo)
        ActivityCompat.requestPermissions(this, PERMISSION_REQUESTUPMIC, REQUEST_REQUESTUPMIC)
    }
}

fun ChatRoomActivity.requestMicPermWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_REQUESTMICPERM)) {
        selectAllBroadcaster()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_REQUESTMICPERM, REQUEST_REQUESTMICPERM)
    }
}

/**
 * Request codes not listed below are ignored.
 */
fun ChatRoomActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_REQUESTMICPERM -> {
            when {
                PermissionUtils.verifyPermissions(*grantResults) -> {
                    selectAllBroadcaster()

                }
                // A denial with no rationale to show is treated as never ask again.
                !PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTMICPERM) -> {
                    onAudioRecordPermissionNeverAskAgain()

                }
                else -> {
                    // Permission Denied
                    unlockMic()
                }
            }
        }
        REQUEST_REQUESTUPMIC -> {
            when {
                PermissionUtils.verifyPermissions(*grantResults) -> {
                    // Re-enters requestUpMic with the saved MicInfo; if nothing is stored, nothing
                    // happens.
                    pendingUpMicRequest?.grant()

                }
                !PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTUPMIC) -> {
                    onAudioRecordPermissionNeverAskAgain()

                }
                else -> {
                    // Permission Denied
                    unlockMic()
                }
            }
            // Cleared after every outcome, so a stale request cannot be granted by a later result.
            pendingUpMicRequest = null
        }
        REQUEST_SELECTMUSIC -> {
            when {
                PermissionUtils.verifyPermissions(*grantResults) -> {
                    selectMusic()

                }
                // There is no else branch, so a plain denial for music takes no action.
                !PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SELECTMUSIC) -> {
                    onStoragePermissionNeverAskAgain()

                }
            }
        }
    }
}

/**
 * Distinct codes are what let onRequestPermissionsResult tell the three asks apart.
 */
private const val REQUEST_REQUESTMICPERM = 12

private const val REQUEST_REQUESTUPMIC = 13

private const val REQUEST_SELECTMUSIC = 14

/** 录音权限申请中的上麦请求：授权后用同一个麦位再上麦 */
private class ChatRoomActivityRequestUpMicPermissionRequest(
    target: ChatRoomActivity,
    private val micInfo: MicInfo
) : GrantableRequest {
    /**
     * Holds the activity weakly; once it is collected, proceed, cancel and grant do nothing.
     */
    private val weakTarget = java.lang.ref.WeakReference(target)

    /**
     * Asks again under the up-mic code, so the result is routed back through
     * onRequestPermissionsResult.
     */
    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_REQUESTUPMIC, REQUEST_REQUESTUPMIC)
    }

    override fun cancel() {
        weakTarget.get()?.unlockMic()
    }

    override fun grant() {
        weakTarget.get()?.requestUpMic(micInfo)
    }
}
