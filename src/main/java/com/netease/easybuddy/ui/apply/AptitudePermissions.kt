package com.netease.easybuddy.ui.apply

import android.Manifest
import android.content.Context
import androidx.core.app.ActivityCompat
import b.a.b

/**
 * Each request code below must match one branch of onRequestPermissionsResult, which reuses these
 * arrays so both sides check the same permission list.
 */
private val PERMISSION_PICKAVATAR = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun AptitudeApplyActivity.pickAvatarWithPermissionCheck() {
    if (b.a(this as Context, *PERMISSION_PICKAVATAR)) {
        editAudio()
    } else {
        // A result with code 3 is handled by the 3 branch below, so changing the code here alone
        // leaves that result falling to the else branch.
        ActivityCompat.requestPermissions(this, PERMISSION_PICKAVATAR, 3)
    }

}

private val PERMISSION_PICKIDCARD = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun AptitudeApplyActivity.pickIdCardWithPermissionCheck() {
    if (b.a(this as Context, *PERMISSION_PICKIDCARD)) {
        pickAvatar()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_PICKIDCARD, 4)
    }
}

private val PERMISSION_PICKPHOTO = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun AptitudeApplyActivity.pickPhotoWithPermissionCheck() {
    if (b.a(this as Context, *PERMISSION_PICKPHOTO)) {
        pickIdCard()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_PICKPHOTO, 5)
    }
}

private val PERMISSION_PICKVIDEO = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun AptitudeApplyActivity.pickVideoWithPermissionCheck() {
    if (b.a(this as Context, *PERMISSION_PICKVIDEO)) {
        pickPhoto()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_PICKVIDEO, 7)
    }
}

private val PERMISSION_EDITAUDIO = arrayOf(Manifest.permission.RECORD_AUDIO)

fun AptitudeApplyActivity.editAudioWithPermissionCheck() {
    if (b.a(this as Context, *PERMISSION_EDITAUDIO)) {
        pickScreenshot()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_EDITAUDIO, 2)
    }
}

private val PERMISSION_PICKSCREENSHOT = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun AptitudeApplyActivity.pickScreenshotWithPermissionCheck() {
    if (b.a(this as Context, *PERMISSION_PICKSCREENSHOT)) {
        pickVideo()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_PICKSCREENSHOT, 6)
    }
}

/**
 * Routes a result by the code its request used. Each branch repeats the call its
 * WithPermissionCheck function makes on success, so keep the pairs in step. Unknown codes reach
 * the else branch and do nothing.
 */
fun AptitudeApplyActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        7 ->{
            if (b.a(*grantResults)) {
                pickPhoto()
            } else {
                // On denial, the follow-up handler runs only when b.a returns false for the same
                // array; otherwise nothing happens.
                if (!b.a(this, *PERMISSION_PICKVIDEO)) {
                    onStoragePermissionNeverAskAgain()
                }
            }
        }
        2 -> {
            if (b.a(*grantResults)) {
                pickScreenshot()
            } else {
                if (!b.a(this, *PERMISSION_EDITAUDIO)) {
                    onAudioPermissionNeverAskAgain()
                }
            }
        }
        3 -> {
            if (b.a(*grantResults)) {
                editAudio()
            } else {
                // Codes 3 to 6 share one handler, as their arrays hold the same two permissions.
                if (!b.a(this, *PERMISSION_PICKAVATAR)) {
                    onCameraStoragePermissionNeverAskAgain()
                }
            }
        }
        4 -> {
            if (b.a(*grantResults)) {
                pickAvatar()
            } else {
                if (!b.a(this, *PERMISSION_PICKIDCARD)) {
                    onCameraStoragePermissionNeverAskAgain()
                }
            }
        }
        5 -> {
            if (b.a(*grantResults)) {
                pickIdCard()
            } else {
                if (!b.a(this, *PERMISSION_PICKPHOTO)) {
                    onCameraStoragePermissionNeverAskAgain()
                }
            }
        }
        6 -> {
            if (b.a(*grantResults)) {
                pickVideo()
            } else {
                if (!b.a(this, *PERMISSION_PICKSCREENSHOT)) {
                    onCameraStoragePermissionNeverAskAgain()
                }
            }
        }
        else -> {
            // NOP
        }
    }
}
