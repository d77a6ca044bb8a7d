/*
 * Shows an image in a crop view with an oval or rectangular frame and writes the cropped area to a
 * PNG file, returning that file's path to the caller. A caller starts it through the companion
 * helpers with a source Uri and a shape flag. onCreate waits for the view's first pre-draw so the
 * image can be loaded at the view's size. The select button runs crop(), whose async task writes
 * the file and then sets the result. The same extra key carries the input Uri in and the output
 * path string back out.
 */
package com.netease.easybuddy.widget

import com.netease.easybuddy.R
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.netease.easybuddy.widget.image.BitmapCall
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.widget.image.Options as ImageOptions
import com.netease.easybuddy.widget.image.getEBWFilePath
import java.io.File

class CroppingActivity : Activity() {

    private var cropView: CropView? = null
    /**
     * Held so that a repeated crop or onDestroy can cancel the pending task.
     */
    private var cropTask: AsyncTask<Boolean, Boolean, Boolean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        setContentView(R.layout.ebw_cropping_layout)
        cropView = findViewById(R.id.ebw_cropping_view)
        findViewById<View>(R.id.ebw_cropping_cancel).setOnClickListener { finish() }
        findViewById<View>(R.id.ebw_cropping_select).setOnClickListener { crop() }
        // 设置裁切形状
        val isOval = intent.getBooleanExtra(IMAGE_SHAPE, true)
        // The extra defaults to true, so only an explicit false switches the view to a rectangle.
        if (!isOval) {
            cropView?.cropViewShape = CropView.Shape.RECTANGLE
        }
        val imageUri = intent.getParcelableExtra<Uri>(IMAGE_FILE_URL)
        if (imageUri != null) {
            // Load the image once the view has been measured, sized to the view
            cropView?.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                // Runs after layout, when height and width are known, so the bitmap can be decoded
                // at the view's size rather than at full resolution.
                override fun onPreDraw(): Boolean {
                    if (cropView == null) {
                        return false
                    }
                    val options = ImageOptions(imageUri)
                    options.setSizeHeight(cropView!!.height)
                    options.setSizeWidth(cropView!!.width)
                    ImageLoader.getInstance().loadBitmap(this@CroppingActivity, options, object : BitmapCall {
                        override fun onFail(e: Exception, drawable: Drawable?) {
                            showLoadFailure()
                        }

                        override fun onSuccess(bitmap: Bitmap) {
                            cropView?.setImageBitmap(bitmap)
                        }
                    })
                    // Removed after the first pass so the image loads once instead of on every
                    // frame.
                    cropView?.viewTreeObserver?.removeOnPreDrawListener(this)
                    return true
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here keeps the crop callback from acting on a destroyed activity.
        cropTask?.cancel(true)
    }

    private fun showLoadFailure() {
        Toast.makeText(this, getString(R.string.ebw_cropping_load_fail), Toast.LENGTH_SHORT).show()
    }

    private fun crop() {
        // Computed before the task starts so the same string names the output file and the
        // returned result.
        val path = getEBWFilePath("crop", "png")
        // 开始裁切
        cropTask?.cancel(true)
        // If cropView is null the whole chain yields null and nothing is written.
        cropTask = cropView?.extensions()?.crop()?.quality(87)?.format(Bitmap.CompressFormat.PNG)?.into(File(path)) { success ->
            when {
                isFinishing -> return@into
                // isDestroyed exists only from API 17, hence the version check.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed -> return@into
            }
            if (success) {
                val intent = Intent()
                // Reuses the input key, but the value is now a String path, which getCropFilePath
                // reads.
                intent.putExtra(IMAGE_FILE_URL, path)
                setResult(RESULT_OK, intent)
                finish()
            } else {
                Toast.makeText(this, getString(R.string.ebw_cropping_fail), Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {

        private const val IMAGE_FILE_URL = "image_file_url"
        private const val IMAGE_SHAPE = "image_shape"

        fun startForResult(activity: Activity, requestCode: Int, inputImageUri: Uri, isOval: Boolean) {
            val intent = Intent(activity, CroppingActivity::class.java)
            intent.putExtra(IMAGE_FILE_URL, inputImageUri)
            intent.putExtra(IMAGE_SHAPE, isOval)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Same as startForResult, but the result goes to the fragment's onActivityResult and the
         * shape defaults to oval.
         */
        fun startForResultFromFragment(fragment: Fragment, requestCode: Int, inputImageUri: Uri, isOval: Boolean = true) {
            val intent = Intent(fragment.activity, CroppingActivity::class.java)
            intent.putExtra(IMAGE_FILE_URL, inputImageUri)
            intent.putExtra(IMAGE_SHAPE, isOval)
            fragment.startActivityForResult(intent, requestCode)
        }

        fun getCropFilePath(data: Intent?): String? {
            // Null when the data is null or carries no path, for example after the user cancels.
            return data?.getStringExtra(IMAGE_FILE_URL)
        }

    }

}
