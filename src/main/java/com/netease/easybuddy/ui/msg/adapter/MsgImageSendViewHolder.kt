/*
 * Shows an image message sent by the local user. It sizes the image view from the attachment's
 * dimensions and shows a loading view while the attachment status is default or transferring.
 * bindTo clears the cached path and runs refreshStatus, which reads the holder's message field.
 * onMsgStatusUpdate reruns that refresh. Local paths are turned into file URIs before loading,
 * while http sources pass through unchanged.
 */
package com.netease.easybuddy.ui.msg.adapter

import android.app.Activity
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.common.ImageViewerActivity
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.onClick as setThrottledClickListener
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import java.io.File

class MsgImageSendViewHolder(
    itemView: View,
    imageLoader: ImageLoader,
    activity: Activity
) : MsgBaseViewHolder(itemView, imageLoader, activity) {

    override fun bodyLayoutId(): Int {
        return R.layout.msg_body_image_send
    }

    lateinit var image: ImageView
    lateinit var loadingView: View

    private var imagePath: String? = null

    override fun inflateBody() {
        image = itemView.findViewById(R.id.image)
        loadingView = itemView.findViewById(R.id.loadingView)
    }

    override fun bindTo(msg: IMMessage) {
        imagePath = null

        refreshStatus()

        image.setThrottledClickListener {
            val attachment = message?.attachment as? ImageAttachment
            // Here the local path is tried before the remote url, so the viewer can open the image
            // from the device when it is present.
            val url = attachment?.path ?: attachment?.url
            if (url != null) {
                ImageViewerActivity.start(activity, url, imagePath, image)
            }
        }
    }

    override fun onMsgStatusUpdate(msg: IMMessage) {
        refreshStatus()
    }

    private fun refreshStatus() {
        val attachment = message?.attachment as? ImageAttachment

        resizeImage(attachment?.width, attachment?.height)

        if (imagePath == null) {
            // Same order as for received images: thumbnail file, original file, thumbnail url,
            // then full url.
            imagePath = attachment?.thumbPath ?: attachment?.path ?: attachment?.thumbUrl ?: attachment?.url
        }

        if (imagePath != null) {
            val url = if (imagePath!!.startsWith("http")) {
                imagePath!!
            } else {
                Uri.fromFile(File(imagePath!!)).toString()
            }
            imageLoader.load(url, image, false)
        }

        when (message?.attachStatus) {
            AttachStatusEnum.transferring,
            AttachStatusEnum.def -> {
                loadingView.visibility = View.VISIBLE
            }
            else -> {
                loadingView.visibility = View.GONE
            }
        }
    }

    private fun resizeImage(w: Int?, h: Int?) {
        // Missing, zero or negative dimensions leave the layout params as they are.
        if (w == null || h == null || w <= 0 || h <= 0) return

        val maxWidth = image.maxWidth
        val maxHeight = image.maxHeight
        val minWidth = image.minimumWidth
        val minHeight = image.minimumHeight

        var newW = w
        var newH = h
        if (newW > maxWidth || newH > maxHeight) {
            // Square images take the else branch and are bounded by maxHeight.
            if (newW > newH) {
                newH = (newH / newW.toFloat() * maxWidth).toInt()
                newW = maxWidth
            } else {
                newW = (newW / newH.toFloat() * maxHeight).toInt()
                newH = maxHeight
            }
        } else if (newW < minWidth || newH < minHeight) {
            // The shorter side is scaled up to its minimum.
            if (newW < newH) {
                // With a 100 by 100 minimum, a 50 by 80 image gets height 80 / 50 * 100 = 160 and
                // width 100.
                newH = (newH / newW.toFloat() * minWidth).toInt()
                newW = minWidth
            } else {
                newW = (newW / newH.toFloat() * minHeight).toInt()
                newH = minHeight
            }
        }

        image.layoutParams.width = newW
        image.layoutParams.height = newH
    }

}
