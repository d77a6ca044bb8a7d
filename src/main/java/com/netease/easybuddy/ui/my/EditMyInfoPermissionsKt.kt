/*
 * Controls runtime permissions for EditMyInfoActivity's audio, avatar, photo and video actions.
 * Each WithPermissionCheck extension runs its action at once if every permission in its array is
 * granted. Otherwise it requests that array with a fixed code: 17 for audio, 18 for avatar, 19 for
 * photo and 20 for video. onRequestPermissionsResult maps the code back to the same action, or to
 * a never-ask-again handler on denial. The activity must pass its permission results here, or a
 * requested action never runs.
 */
package com.netease.easybuddy.ui.my

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * The same array is used for the check, the request and the rationale query, so they must stay in
 * step.
 */
private val PERMISSION_EDITAUDIO = arrayOf(Manifest.permission.RECORD_AUDIO)

/**
 * Avatar and photo ask for the same camera and storage set and share one denial handler.
 */
private val PERMISSION_PICKAVATAR =
    arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
private val PERMISSION_PICKPHOTO =
    arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

private val PERMISSION_PICKVIDEO =
    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)


fun EditMyInfoActivity.pickAvatarWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_PICKAVATAR)) {
        pickAvatar()
    } else {
        // Code 18 must match the branch in onRequestPermissionsResult that calls pickAvatar.
        ActivityCompat.requestPermissions(this, PERMISSION_PICKAVATAR, 18)
    }
}


fun EditMyInfoActivity.pickPhotoWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_PICKPHOTO)) {
        pickPhoto()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_PICKPHOTO, 19)
    }
}

fun EditMyInfoActivity.pickVideoWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_PICKVIDEO)) {
        pickVideo()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_PICKVIDEO, 20)
    }
}

fun EditMyInfoActivity.editAudioWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_EDITAUDIO)) {
        editAudio()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_EDITAUDIO, 17)
    }
}

/**
 * Each code runs its action only when verifyPermissions reports every result granted.
 */
fun EditMyInfoActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        17 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                editAudio()
            } else {
                // If the request was denied and no rationale is to be shown, the user will not be
                // asked again, so the handler is called. A plain denial that still allows a
                // rationale does nothing.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_EDITAUDIO)) {
                    onRecordPermissionNeverAskAgain()
                }
            }
        }
        18 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                pickAvatar()
            } else {
                // User denied camera access and clicked 'never show again'

                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_PICKAVATAR)) {
                    onCameraStoragePermissionNeverAskAgain()
                }
            }
        }
        19 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                pickPhoto()
            } else {
                // User denied camera access and clicked 'never show again'

                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_PICKPHOTO)) {
                    onCameraStoragePermissionNeverAskAgain()
                }
            }
        }
        // Video needs only storage, so a denial leads to the storage-only handler.
        20 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                pickVideo()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_PICKVIDEO)) {
                    onStoragePermissionNeverAskAgain()
                }
            }
        } else -> { }
    }
}
