/*
 * Shows a received image message in a chat row. It sizes the image view from the attachment's
 * dimensions and shows a loading view while the attachment is pending. bindTo registers the holder
 * with MsgStatusManager, stores the message and calls refreshStatus. Status callbacks then rerun
 * refreshStatus through onMsgStatusUpdate. A click opens ImageViewerActivity with the attachment's
 * remote url and the cached imagePath.
 */
package com.netease.easybuddy.ui.msg.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.common.ImageViewerActivity
import com.netease.easybuddy.ui.msg.MsgStatusManager
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.onClick as setThrottledClickListener
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum
import com.netease.nimlib.sdk.msg.model.IMMessage

class MsgImageReceivedViewHolder(
    itemView: View,
    imageLoader: ImageLoader,
    activity: Activity
) : MsgBaseViewHolder(itemView, imageLoader, activity) {

    override fun bodyLayoutId(): Int {
        return R.layout.msg_body_image_received
    }

    lateinit var image: ImageView
    lateinit var loadingView: View

    /**
     * Chosen on a refresh after each bind and then reused; bindTo clears it so a recycled holder
     * does not keep the previous message's image.
     */
    private var imagePath: String? = null

    override fun inflateBody() {
        image = itemView.findViewById(R.id.image)
        loadingView = itemView.findViewById(R.id.loadingView)
    }

    override fun bindTo(msg: IMMessage) {
        MsgStatusManager.registerObserver(msg, this)
        imagePath = null

        message = msg
        refreshStatus()

        image.setThrottledClickListener {
            val url = (message?.attachment as? ImageAttachment)?.url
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
            // The order is thumbPath, then path, then thumbUrl, then url. If all are null it stays
            // null, so a later status refresh can still fill it.
            imagePath = attachment?.thumbPath ?: attachment?.path ?: attachment?.thumbUrl ?: attachment?.url
        }

        if (imagePath != null) {
            imageLoader.load(imagePath!!, image, false)
        }

        // Both the default and transferring states show the loading view; every other status hides
        // it.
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
        if (w == null || h == null || w <= 0 || h <= 0) return

        val maxWidth = image.maxWidth
        val maxHeight = image.maxHeight
        val minWidth = image.minimumWidth
        val minHeight = image.minimumHeight

        var newW = w
        var newH = h
        // With a 600 by 600 limit, a 1200 by 800 image gets height 800 / 1200 * 600 = 400 and
        // width 600.
        if (newW > maxWidth || newH > maxHeight) {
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
