/*
 * Extension functions that guard each media action of AptitudeApplyActivity behind runtime
 * permissions. Each *WithPermissionCheck function runs its action at once when the permissions are
 * already held, and otherwise requests them with its own request code from 2 to 7. The activity
 * must forward the system's result to onRequestPermissionsResult, which picks a branch by that
 * code. On a grant, the branch runs the same action. On a denial, it may call a never-ask-again
 * handler. Each code and its permission array must stay paired between the request and its result
 * branch.
 */
package com.netease.easybuddy.ui.apply

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * Camera plus storage. The avatar, ID card, photo and screenshot actions each keep a separate
 * array with the same contents, which is checked again when the result comes back.
 */
private val PERMISSION_PICKAVATAR = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun AptitudeApplyActivity.pickAvatarWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_PICKAVATAR)) {
        pickAvatar()
    } else {
        // Code 3 is matched by the branch that reruns pickAvatar or calls the camera-storage
        // handler.
        ActivityCompat.requestPermissions(this, PERMISSION_PICKAVATAR, 3)
    }

}

private val PERMISSION_PICKIDCARD = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun AptitudeApplyActivity.pickIdCardWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_PICKIDCARD)) {
        pickIdCard()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_PICKIDCARD, 4)
    }
}

private val PERMISSION_PICKPHOTO = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun AptitudeApplyActivity.pickPhotoWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_PICKPHOTO)) {
        pickPhoto()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_PICKPHOTO, 5)
    }
}

/**
 * Video needs storage only, with no camera, so its denial path uses the storage handler.
 */
private val PERMISSION_PICKVIDEO = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun AptitudeApplyActivity.pickVideoWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_PICKVIDEO)) {
        pickVideo()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_PICKVIDEO, 7)
    }
}

/**
 * Only microphone access is requested here, under code 2.
 */
private val PERMISSION_EDITAUDIO = arrayOf(Manifest.permission.RECORD_AUDIO)

fun AptitudeApplyActivity.editAudioWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_EDITAUDIO)) {
        editAudio()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_EDITAUDIO, 2)
    }
}

private val PERMISSION_PICKSCREENSHOT = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun AptitudeApplyActivity.pickScreenshotWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_PICKSCREENSHOT)) {
        pickScreenshot()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_PICKSCREENSHOT, 6)
    }
}

/**
 * grantResults comes from the system callback. verifyPermissions checks that the results all
 * report granted, so a partial grant counts as a denial.
 */
fun AptitudeApplyActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        // Code 7 is the video branch. It is the only branch that calls
        // onStoragePermissionNeverAskAgain.
        7 ->{
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                pickVideo()
            } else {
                // On denial, the follow-up handler runs only when the rationale check returns false for the same
                // array; otherwise nothing happens.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_PICKVIDEO)) {
                    onStoragePermissionNeverAskAgain()
                }
            }
        }
        2 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                editAudio()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_EDITAUDIO)) {
                    onAudioPermissionNeverAskAgain()
                }
            }
        }
        // Codes 3 to 6 all share onCameraStoragePermissionNeverAskAgain on denial and differ only
        // in which pick action a grant reruns.
        3 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                pickAvatar()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_PICKAVATAR)) {
                    onCameraStoragePermissionNeverAskAgain()
                }
            }
        }
        4 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                pickIdCard()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_PICKIDCARD)) {
                    onCameraStoragePermissionNeverAskAgain()
                }
            }
        }
        5 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                pickPhoto()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_PICKPHOTO)) {
                    onCameraStoragePermissionNeverAskAgain()
                }
            }
        }
        // Screenshot branch. Any code not listed falls to the empty else, so results of other
        // requests made by the activity are ignored here.
        6 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                pickScreenshot()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_PICKSCREENSHOT)) {
                    onCameraStoragePermissionNeverAskAgain()
                }
            }
        }
        else -> {
            // NOP
        }
    }
}
