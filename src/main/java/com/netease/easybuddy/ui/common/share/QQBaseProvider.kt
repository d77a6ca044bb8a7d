/*
 * Turns share content into a QQ share target. Web links become an mqqapi URI that is opened
 * through an activity intent. Images are saved as a JPEG in the external cache and handed to the
 * Tencent SDK. Subclasses set the icon, name, request code and scene fields that resolve and the
 * URI builder read. The activity is held weakly, so each step reads it again and stops or skips
 * its work once it is gone.
 */
package com.netease.easybuddy.ui.common.share

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.BaseActivity
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference

abstract class QQBaseProvider(val activity: WeakReference<Activity>) : ShareProvider {
    protected var icon: Drawable? = null
    /**
     * Passed to startActivityForResult for web shares, so the activity can match the returned
     * result.
     */
    protected var activityRequestCode = 0 //requestCode
    /**
     * Selects the URI path in QQUriBuilder: 0 sends to a friend, 1 to the zone.
     */
    protected var shareScene = -1 //QQ/QQ Zone
    protected var name = ""

    /**
     * The returned target reads icon and name each time it is asked, so values set after resolve
     * are still seen; share uses the content captured here.
     */
    override fun resolve(shareContent: ShareContent): ShareTarget {
        return object : ShareTarget {
            override val id: String
                get() = name

            override val icon: Drawable?
                get() = this@QQBaseProvider.icon

            override fun share(): Boolean {
                return this@QQBaseProvider.share(shareContent)
            }
        }
    }

    /**
     * Returns false when QQ is absent, the web URI cannot be built, or no app handles the intent;
     * image shares and any other type return true without waiting for the SDK's outcome.
     */
    private fun share(shareContent: ShareContent): Boolean {
        if (!isQQInstalled()) {
            (activity.get() as? BaseActivity)?.toast("")
            return false
        }
        if (shareContent.type == "web") {
            // The builder refuses web content without a title or description: nothing is shared.
            val uri = try {
                QQUriBuilder(shareContent, "", shareScene).build()
            } catch (e: RuntimeException) {
                return false
            }
            val intent = Intent(Intent.ACTION_VIEW, uri)
            try {
                // With no activity left, nothing is started and the method still returns true.
                activity.get()?.startActivityForResult(intent, activityRequestCode)

            } catch (e: ActivityNotFoundException) {
                (activity.get() as? BaseActivity)?.toast("")
                return false
            }
        } else if (shareContent.type == "image") {
            shareImage(shareContent)
        }
        return true
    }

    /**
     * 分享图片
     */
    private fun shareImage(shareContent: ShareContent) {
        // A BaseActivity is needed both for its cache directory and for the SDK call; if either
        // value is missing, the share ends silently.
        val baseActivity = activity.get() as? BaseActivity ?: return
        val bitmap = shareContent.bitmap ?: return
        shareBitmap(baseActivity, bitmap)
    }

    private fun shareBitmap(baseActivity: BaseActivity, bitmap: Bitmap) {
        // The file name is fixed, so each image share overwrites the previous file.
        val file = File(baseActivity.externalCacheDir, "share.jpg")
        try {
            // use closes the stream even when compress throws; the quality is fixed at 80 on this
            // path.
            FileOutputStream(file.absolutePath).use { out -> bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out) }
        } catch (e: IOException) {
            e.printStackTrace()
            return
        }
        // Keys read by the Tencent share call: the local image path, the app name, and the request
        // type value 5.
        val bundle = Bundle()
        bundle.putString("imageLocalUrl", file.getAbsolutePath())
        bundle.putString("appName", baseActivity.getString(R.string.app_name))
        bundle.putInt("req_type", 5)
        val mTencent = Tencent.createInstance("", baseActivity)
        mTencent.shareToQQ(baseActivity, bundle, object : IUiListener {
            // Completion and cancel are ignored; only errors reach the user, as a toast with the
            // SDK's message.
            override fun onComplete(p0: Any?) {
            }

            override fun onCancel() {
            }

            override fun onError(error: UiError?) {
                (activity.get() as? BaseActivity)?.toast(error?.errorMessage.toString())
            }
        })
    }

    /**
     * Probes the QQ package by name; a missing activity or package manager counts as not
     * installed.
     */
    private fun isQQInstalled(): Boolean {
        val activity = activity.get() ?: return false
        val pm = activity.packageManager ?: return false
        try {
            pm.getPackageInfo("com.tencent.mobileqq", 0)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }

    }

    /**
     * Builds the URI in construction order: scene path, share id, web url, title and description,
     * then the optional thumbnail; each text value is Base64 without line breaks.
     */
    class QQUriBuilder(shareContent: ShareContent, appId: String, shareScene: Int) {
        private var mUri: StringBuffer? = null

        init {
            if (shareScene == 0) {
                mUri = StringBuffer("mqqapi://share/to_fri?src_type=app&version=1&file_type=news")
            } else if (shareScene == 1) {
                mUri = StringBuffer("mqqapi://share/to_qzone?src_type=app&version=1&file_type=news")
            }
            mUri?.append("&share_id=$appId")

            if (shareContent.type == "web") {
                setWebUrl(shareContent.url ?: "")
            }
            setTitleAndMsg(shareContent.title, shareContent.desc)
            shareContent.thumb?.let { setThumbUrl(it) }
        }

        /**
         * title和msg为必填项
         */
        private fun setTitleAndMsg(title: String?, msg: String?): QQUriBuilder {
            if (title == null || msg == null) {
                throw RuntimeException("title and msg are required")
            }
            // Kotlin's toByteArray defaults to UTF-8, so non-ASCII titles keep their characters
            // through the encoding.
            mUri?.append("&title=" + Base64.encodeToString(title.toByteArray(), Base64.NO_WRAP))
            mUri?.append("&description=" + Base64.encodeToString(msg.toByteArray(), Base64.NO_WRAP))
            return this
        }

        private fun setWebUrl(url: String): QQUriBuilder {
            mUri?.append("&url=" + Base64.encodeToString(url.toByteArray(), Base64.NO_WRAP))
            return this
        }

        private fun setThumbUrl(url: String): QQUriBuilder {
            mUri?.append("&image_url=" + Base64.encodeToString(url.toByteArray(), Base64.NO_WRAP))
            return this
        }

        /**
         * Parses whatever init accumulated; the builder has no other setters to call first.
         */
        fun build(): Uri {
            return Uri.parse(mUri.toString())
        }
    }

    companion object

}
