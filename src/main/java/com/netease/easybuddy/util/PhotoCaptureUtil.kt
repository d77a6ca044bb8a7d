package com.netease.easybuddy.util

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File
import javax.inject.Inject

/**
 * Takes a photo with the camera app into a file of the app's own and hands that file over when
 * the camera returns.
 */
class PhotoCaptureUtil @Inject constructor() {
    companion object {
        const val REQUEST_TAKE_PHOTO = 0x1003
    }

    private var photoFile: File? = null

    fun takePhoto(activity: Activity) {
        val dir = File(activity.getExternalFilesDir(null) ?: activity.filesDir, "photo").apply { mkdirs() }
        val file = File(dir, "${System.currentTimeMillis()}.jpg")
        photoFile = file
        val uri = FileProvider.getUriForFile(activity, activity.packageName, file)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO)
    }

    /** Calls onPhoto with the photo when this is the camera's result and a photo was taken. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, onPhoto: (File) -> Unit) {
        val file = photoFile
        if (requestCode != REQUEST_TAKE_PHOTO || resultCode != Activity.RESULT_OK || file == null || !file.exists()) return
        photoFile = null
        onPhoto(file)
    }
}
