/*
 * Shares content to Weibo through its SDK. resolve wraps a ShareContent in a ShareTarget whose
 * share() calls back into the private share method, which checks that the Weibo client is
 * installed and then picks a sender by content.type. Web and image shares load a bitmap through
 * imageLoader, show a progress dialog on a BaseActivity, and send the message from the load
 * callback; text shares send at once. The activity is held only weakly, so each step reads it
 * again and stops if it is gone. Building a provider installs the SDK and registers the share
 * handler.
 */
package com.netease.easybuddy.ui.common.share

import android.app.Activity
import android.graphics.drawable.Drawable
import androidx.lifecycle.Lifecycle
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.ImageLoader
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WebpageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.share.WbShareHandler
import java.lang.ref.WeakReference

class WeiboProvider(
    val activity: WeakReference<Activity>,
    val imageLoader: ImageLoader
) : ShareProvider {

    override val id: String
        get() = ""

    /**
     * The returned target keeps shareContent and sends it only when share() is called, so
     * resolving a target has no side effects.
     */
    override fun resolve(shareContent: ShareContent): ShareTarget {
        return object : ShareTarget {
            override val id: String
                get() = ""

            override val icon: Drawable?
                get() = activity.get()?.resources?.getDrawable(R.drawable.ic_weibo)

            override fun share(): Boolean {
                return this@WeiboProvider.share(shareContent)
            }
        }
    }

    /**
     * Declared above the init block so it is already assigned when init registers it, because
     * Kotlin runs property initializers and init blocks in source order.
     */
    var shareHandler: WbShareHandler = WbShareHandler(activity.get())

    /**
     * If the activity has already been collected, SDK install and handler registration are both
     * skipped.
     */
    init {
        activity.get()?.let {
            WbSdk.install(
                it.applicationContext,
                AuthInfo(it.applicationContext, "", "", "")
            )
            shareHandler.apply {
                registerApp()
                setProgressColor(0xff732ded.toInt())
            }
        }
    }


    /**
     * Returns false only when the activity is gone or Weibo is not installed; in every other case,
     * including an unmatched type, it returns true.
     */
    private fun share(content: ShareContent): Boolean {
        val currentActivity = activity.get() ?: return false


        if (!WbSdk.isWbInstall(currentActivity)) {
            (activity.get() as? BaseActivity)?.toast("")
            return false
        }

        // A type other than the three matched here sends nothing.
        when (content.type) {
            "web" -> {
                shareWeb(content)
            }
            "text" -> {
                shareText(content)
            }
            "image" -> {
                shareImage(content)
            }
        }
        return true
    }


    private fun shareWeb(content: ShareContent) {

        // Without a url there is no link to share, so nothing is sent and no dialog is shown.
        if (content.url == null) {
            return
        }


        // The thumbnail is loaded at width 150; when thumb is null, no message is sent.
        val img = content.thumb
        if (img != null) {
            (activity.get() as? BaseActivity)?.showInProgressDialog()
            imageLoader.loadBitmap(
                img,
                { bitmap ->

                    if (activity.get() == null) {
                        return@loadBitmap
                    }

                    // If a BaseActivity is no longer at least STARTED, the callback returns before
                    // sharing. A plain Activity skips this check.
                    if (activity.get() is BaseActivity) {
                        if (!(activity.get() as BaseActivity).lifecycle.currentState.isAtLeast(
                                Lifecycle.State.STARTED
                            )
                        ) {
                            return@loadBitmap
                        }
                    }

                    (activity.get() as? BaseActivity)?.dismissInProgressDialog()

                    val weiboMessage = WeiboMultiMessage()
                    val mediaObject = WebpageObject()
                    mediaObject.identify = com.sina.weibo.sdk.utils.Utility.generateGUID()
                    mediaObject.title = content.title
                    mediaObject.description = content.desc
                    // Passes a limit of 32 * 1024 = 32768 bytes to compressToLimit for the
                    // thumbnail data.
                    mediaObject.thumbData = compressToLimit(bitmap, 32 * 1024)
                    mediaObject.actionUrl = content.url
                    mediaObject.defaultText = content.altText
                    weiboMessage.mediaObject = mediaObject
                    shareHandler.shareMessage(weiboMessage, true)
                },
                width = 150
            )


        }
    }

    /**
     * Here content.url is the image source rather than a link, and it is loaded at width 1280.
     */
    private fun shareImage(content: ShareContent) {
        val img = content.url
        if (img != null) {
            (activity.get() as? BaseActivity)?.showInProgressDialog()
            imageLoader.loadBitmap(img, { bitmap ->

                if (activity.get() == null) {
                    return@loadBitmap
                }

                if (activity.get() is BaseActivity) {
                    if (!(activity.get() as BaseActivity).lifecycle.currentState.isAtLeast(
                            Lifecycle.State.STARTED
                        )
                    ) {
                        return@loadBitmap
                    }
                }

                (activity.get() as? BaseActivity)?.dismissInProgressDialog()
                val message = WeiboMultiMessage()
                val imgObj = ImageObject()
                imgObj.setImageObject(bitmap)
                message.imageObject = imgObj
                shareHandler.shareMessage(message, true)
            }, 1280)
        }
    }

    private fun shareText(content: ShareContent) {
        // Text shares need altText; when it is null, nothing is sent and no dialog is involved.
        val text = content.altText ?: return
        val weiboMessage = WeiboMultiMessage()
        val textObject = TextObject().apply {
            title = content.title
            // Written as this.text because inside apply the local val text would otherwise shadow
            // the TextObject property.
            this.text = text
            actionUrl = content.url
        }
        weiboMessage.textObject = textObject
        shareHandler.shareMessage(weiboMessage, true)
    }

    companion object

}
