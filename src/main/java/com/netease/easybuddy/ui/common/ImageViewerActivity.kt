/*
 * Shows one image full screen, opened through ImageViewerLauncher.start, which puts the full image
 * URI and an optional thumbnail URI into the intent and uses a shared-element transition when a
 * source view is given. The thumbnail view gets the thumbnail, or the full image if there is no
 * thumbnail, while the full image loads behind a progress bar. Both exits, tapping the image and
 * pressing back, show the thumbnail again and hide the full image before finishAfterTransition, so
 * the return transition runs on the thumbnail.
 */
package com.netease.easybuddy.ui.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.finishAfterTransition
import com.netease.easybuddy.util.setTranslucentStatusBar
import com.netease.easybuddy.util.startActivityWithSharedElementTransition
import com.netease.easybuddy.util.onClick as throttleClick

class ImageViewerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setContentView(R.layout.activity_image_viewer)
        val thumbUri = intent.getStringExtra("thumb_uri")
        val uri = intent.getStringExtra("image_uri")
        (thumbUri ?: uri)?.let { imageLoader.load(it, findViewById(R.id.thumbnail), false) }
        findViewById<View>(R.id.actionBack).throttleClick { finish() }
        if (uri != null) {
            // The progress bar appears only when a full image URI exists, and the callback given
            // to the loader hides it again.
            findViewById<View>(R.id.progressBar).visibility = View.VISIBLE
            imageLoader.load(uri, findViewById(R.id.image)) {
                findViewById<View>(R.id.progressBar).visibility = View.GONE
            }
        }

        findViewById<View>(R.id.image).throttleClick {
            findViewById<View>(R.id.thumbnail).visibility = View.VISIBLE
            findViewById<View>(R.id.image).visibility = View.GONE
            finishAfterTransition(this)
        }
    }

    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()
        findViewById<View>(R.id.image).visibility = View.VISIBLE
    }

    /**
     * super is not called, so the activity closes through finishAfterTransition instead of the
     * default back handling.
     */
    override fun onBackPressed() {
        findViewById<View>(R.id.thumbnail).visibility = View.VISIBLE
        findViewById<View>(R.id.image).visibility = View.GONE
        finishAfterTransition(this)
    }

    companion object ImageViewerLauncher {

        /**
         * @param imageUri 大图uri
         * @param thumbUri 缩略图uri
         * @param fromView 转场动画来源view
         */
        fun start(fromActivity: Activity, imageUri: String, thumbUri: String?, fromView: View?) {
            val intent = Intent(fromActivity, ImageViewerActivity::class.java)
            intent.putExtra("thumb_uri", thumbUri)
            intent.putExtra("image_uri", imageUri)
            if (fromView != null) {
                startActivityWithSharedElementTransition(fromActivity, intent, fromView)
            } else {
                fromActivity.startActivity(intent)
            }
        }

    }
}
