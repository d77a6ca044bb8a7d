/*
 * Shares content through the WeChat open SDK as a ShareProvider. resolve wraps the content in a
 * ShareTarget whose share() calls shareToWeixin. That method checks that WeChat is installed,
 * picks a sender by content type and sends a SendMessageToWX request through the provider's single
 * api instance. Subclasses set shareScene, name and icon in their init blocks, and these are read
 * when sharing happens. Shares that need a downloaded bitmap show a progress dialog, load it
 * through imageLoader, and skip sending when the activity is gone or its lifecycle is below
 * STARTED.
 */
package com.netease.easybuddy.ui.common.share

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.wxapi.WXShareManager
import com.netease.easybuddy.wxapi.WXShareStatus
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.lang.ref.WeakReference

abstract class WeixinBaseProvider(val activity: WeakReference<Activity>,
                                  private val imageLoader: ImageLoader) : ShareProvider {

    companion object {
    }

    /**
     * Created once per provider from the activity at construction time, and registered in apply
     * before any request is sent.
     */
    val api: IWXAPI = WXAPIFactory.createWXAPI(activity.get(), "", true).apply {
        registerApp("")
    }

    protected var icon: Drawable? = null
    /**
     * Stays -1 until a subclass assigns a scene. It is copied into every request's scene field.
     */
    protected var shareScene = -1
    /**
     * Exposed as the target's id, which is separate from the provider's own id.
     */
    protected var name = ""

    /**
     * The returned target reads name and icon through getters on each access, so it shows the
     * provider's current values. Nothing is sent until share() is called.
     */
    override fun resolve(shareContent: ShareContent): ShareTarget {
        return object : ShareTarget {
            override val id: String
                get() = name
            override val icon: Drawable?
                get() = this@WeixinBaseProvider.icon

            override fun share(): Boolean = shareToWeixin(shareContent)
        }
    }

    private fun shareToWeixin(shareContent: ShareContent): Boolean {
        // When WeChat is missing, a toast appears only if the activity is a BaseActivity, and no
        // request is built.
        if (!api.isWXAppInstalled) {
            (activity.get() as? BaseActivity)?.toast("")
            return false
        }
        // Any other type sends nothing, yet the method still reaches the true return.
        when (shareContent.type) {
            "web" -> shareWebpage(shareContent)
            "text" -> shareText(shareContent)
            "image" -> shareImage(shareContent)
        }
        (activity.get() as? BaseActivity)?.apply {
            // Removing earlier observers first stops repeated shares from stacking observers on
            // the same activity.
            WXShareManager.shareResult.removeObservers(this)
            WXShareManager.shareResult.observe(this, Observer<WXShareStatus> {
                // The share result is not acted on here.
            })
        }
        // True does not mean a message was delivered. The asynchronous branches may not have sent
        // anything yet, or may never send.
        return true
    }

    private fun shareWebpage(shareContent: ShareContent) {
        if (shareContent.url == null) return
        // A webpage share needs a thumbnail URL. Without one, nothing is sent.
        shareContent.thumb?.also { url ->
            val req = SendMessageToWX.Req().apply {
                // Appending the current time gives repeated shares of the same content distinct
                // transaction ids.
                transaction = "${shareContent}:${System.currentTimeMillis()}"
                scene = shareScene
            }
            (activity.get() as? BaseActivity)?.showInProgressDialog()
            imageLoader.loadBitmap(url, { bitmap ->
                if (activity.get() != null) {
                    // Comparing with false lets a null chain proceed. That happens when the
                    // activity is not a BaseActivity, and the request is then still sent.
                    if ((activity.get() as? BaseActivity)?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == false) {
                        return@loadBitmap
                    }
                    (activity.get() as? BaseActivity)?.dismissInProgressDialog()
                    req.message = WXMediaMessage().apply {
                        title = shareContent.title
                        description = shareContent.desc
                        mediaObject = WXWebpageObject(shareContent.url)
                        // Here the downloaded bitmap itself, not a createThumb result, is passed
                        // to compressToLimit.
                        thumbData = compressToLimit(bitmap, 32768)
                    }
                    api.sendReq(req)
                }
            }, 150)
        }
    }

    /**
     * An in-memory bitmap takes precedence and is sent at once. Otherwise the URL is loaded. If
     * both are null, nothing is sent.
     */
    private fun shareImage(shareContent: ShareContent) {
        val req = SendMessageToWX.Req().apply {
            transaction = "$shareContent:${System.currentTimeMillis()}"
            scene = shareScene
        }
        val bitmap = shareContent.bitmap
        if (bitmap != null) {
            val thumb = createThumb(bitmap)
            req.message = WXMediaMessage().apply {
                title = shareContent.title
                description = shareContent.desc
                mediaObject = WXImageObject(bitmap)
                thumbData = compressToLimit(thumb, 32768)
            }
            api.sendReq(req)
        } else shareContent.url?.also { url ->
            (activity.get() as? BaseActivity)?.showInProgressDialog()
            imageLoader.loadBitmap(url, { bitmap ->
                if (activity.get() != null) {
                    if ((activity.get() as? BaseActivity)?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == false) {
                        return@loadBitmap
                    }
                    (activity.get() as? BaseActivity)?.dismissInProgressDialog()
                    val thumb = createThumb(bitmap)
                    req.message = WXMediaMessage().apply {
                        title = shareContent.title
                        description = shareContent.desc
                        mediaObject = WXImageObject(bitmap)
                        thumbData = compressToLimit(thumb, 32768)
                    }
                    api.sendReq(req)
                }
            }, 1280)
        }
    }

    /**
     * Scales the longer side to 150 and keeps the aspect ratio, with toInt truncating the other
     * side. For example, 640x480 gives ratio 1.333, so the result is 150x112. A 480x640 source
     * gives 112x150, and a square source takes the else branch and becomes 150x150.
     */
    private fun createThumb(source: Bitmap): Bitmap {
        val ratio = 1f * source.width / source.height
        return if (ratio > 1) {
            val newWidth = 150
            val newHeight = (newWidth / ratio).toInt()
            Bitmap.createScaledBitmap(source, newWidth, newHeight, true)
        } else {
            val newHeight = 150
            val newWidth = (newHeight * ratio).toInt()
            Bitmap.createScaledBitmap(source, newWidth, newHeight, true)
        }
    }

    /**
     * Sends altText as the message body and sends nothing when altText is null.
     */
    private fun shareText(shareContent: ShareContent) {
        val text = shareContent.altText
        if (text != null) {
            val req = SendMessageToWX.Req().apply {
                transaction = "$shareContent:${System.currentTimeMillis()}"
                scene = shareScene
            }
            req.message = WXMediaMessage().apply {
                title = shareContent.title
                description = shareContent.desc
                mediaObject = WXTextObject(text)
            }
            api.sendReq(req)
        }
    }
}
