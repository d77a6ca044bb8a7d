/*
 * Shows a received audio or video call record in the chat list as a single line of text. The first
 * bind and later status updates both take the AVChatAttachment from the message and pass it to
 * setText, so the label follows the record's current state.
 */
package com.netease.easybuddy.ui.msg.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.netease.easybuddy.R
import com.netease.easybuddy.im.time.secToTime
import com.netease.easybuddy.util.ImageLoader
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment
import com.netease.nimlib.sdk.msg.model.IMMessage

class MsgAVChatReceivedViewHolder(
        itemView: View,
        imageLoader: ImageLoader,
        activity: Activity
) : MsgBaseViewHolder(itemView, imageLoader, activity) {

    /**
     * Assigned in inflateBody. setText reads it, so reaching setText before inflateBody has run
     * throws UninitializedPropertyAccessException.
     */
    lateinit var text : TextView

    override fun inflateBody() {
        text = itemView.findViewById(R.id.text) as TextView
    }

    override fun bindTo(msg: IMMessage) {
        // A message without an AVChatAttachment returns early and leaves the view as it was.
        val attachment = msg.attachment as? AVChatAttachment ?: return
        setText(attachment)
    }

    override fun onMsgStatusUpdate(msg: IMMessage) {
        val attachment = msg.attachment as? AVChatAttachment ?: return
        setText(attachment)
    }

    private fun setText(attachment: AVChatAttachment) {
        val state = attachment.state ?: return
        // A null state, or any state not listed here, keeps the text the view already had. Missed
        // and Canceled share the same label, saying the other party cancelled.
        when (state) {
            AVChatRecordState.Success -> {
                text.text = "聊天时长 " + secToTime(attachment.duration.toInt())
            }
            AVChatRecordState.Missed, AVChatRecordState.Canceled -> text.text = "对方已取消"
            AVChatRecordState.Rejected -> text.text = "已拒绝"
        }
    }

    override fun bodyLayoutId(): Int = R.layout.msg_body_avchat_received
}
