/*
 * Guards four ChatActivity actions behind Android runtime permissions. Each WithPermissionCheck
 * extension runs its action at once if every listed permission is already held. Otherwise it
 * requests those permissions under its own request code. The action then runs only if the
 * permission result reaches onRequestPermissionsResult here. That function matches the code back
 * to the same permission array and either runs the action or, when further prompts are blocked,
 * calls the matching never-ask-again handler.
 */
package com.netease.easybuddy.ui.msg

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private val PERMISSION_SHOWAUDIORECORD =
    arrayOf(Manifest.permission.RECORD_AUDIO)

fun ChatActivity.showAudioRecordWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SHOWAUDIORECORD)) {
        showAudioRecord()
    } else {
        // Request code 8 must match the branch in onRequestPermissionsResult. The action does not
        // run now; it runs only from that callback once the permission is granted.
        ActivityCompat.requestPermissions(this, PERMISSION_SHOWAUDIORECORD, 8)
    }
}


private val PERMISSION_PICKIMAGE =
    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun ChatActivity.pickImageWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_PICKIMAGE)) {
        pickImage()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_PICKIMAGE, 9)
    }
}


/**
 * Audio calls need both the microphone and storage, so hasSelfPermissions passes only when both
 * are granted.
 */
private val PERMISSION_AUDIOCALL =
    arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun ChatActivity.audioCallWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_AUDIOCALL)) {
        audioCall()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_AUDIOCALL, 10)
    }
}


private val PERMISSION_TAKEPHOTO =
    arrayOf(Manifest.permission.CAMERA)

fun ChatActivity.takePhotoWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_TAKEPHOTO)) {
        takePhoto()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_TAKEPHOTO, 11)
    }
}


/**
 * Runs the requested action when all permissions were granted, otherwise
 * reports a permanently denied permission to the activity.
 */
fun ChatActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Request codes 8 to 11 map one-to-one to the requests above. Any other code falls through
    // with no effect, so another request that reuses these values would trigger these actions.
    when (requestCode) {
        8 -> {
            // verifyPermissions succeeds only if every result is granted; one denied entry sends
            // control to the else branch.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                showAudioRecord()
            } else {
                // If there is no rationale to show after a denial, the user chose not to be asked
                // again, and only then is the never-ask-again handler called. An ordinary denial
                // does nothing.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SHOWAUDIORECORD)) {
                    onAudioRecordPermissionNeverAskAgain()
                }
            }
        }

        9 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                pickImage()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_PICKIMAGE)) {
                    onStoragePermissionNeverAskAgain()
                }
            }
        }

        10 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                audioCall()
            } else {
                // With two permissions, the rationale check returns false only when neither
                // permission needs one. So an ordinary denial of either permission keeps this
                // handler silent.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_AUDIOCALL)) {
                    onAudioRecordAndStoragePermissionNeverAskAgain()
                }
            }
        }

        11 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                takePhoto()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_TAKEPHOTO)) {
                    onCameraPermissionNeverAskAgain()
                }
            }
        }
    }
}
