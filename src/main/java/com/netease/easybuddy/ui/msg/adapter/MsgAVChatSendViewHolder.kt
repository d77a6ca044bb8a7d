/*
 * Shows a sent call record as text, using labels written from the caller's side: Missed reads as
 * unanswered and Rejected as refused by the other party. The first bind and status updates both go
 * through setText, so one call keeps the label in step with the record's state.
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

class MsgAVChatSendViewHolder(
        itemView: View,
        imageLoader: ImageLoader,
        activity: Activity
) : MsgBaseViewHolder(itemView, imageLoader, activity) {

    /**
     * Set by inflateBody, and it must be assigned before bindTo or onMsgStatusUpdate reach
     * setText.
     */
    lateinit var text : TextView

    override fun inflateBody() {
        text = itemView.findViewById(R.id.text) as TextView
    }

    override fun bindTo(msg: IMMessage) {
        val attachment = msg.attachment as? AVChatAttachment ?: return
        setText(attachment)
    }

    override fun onMsgStatusUpdate(msg: IMMessage) {
        val attachment = msg.attachment as? AVChatAttachment ?: return
        setText(attachment)
    }

    private fun setText(attachment: AVChatAttachment) {
        // A null state returns early, and any state without a branch below also leaves the current
        // text unchanged.
        val state = attachment.state ?: return
        when (state) {
            // The duration is converted to Int before secToTime formats it, and the result is
            // appended to the chat-duration label.
            AVChatRecordState.Success -> text.text = "聊天时长 " + secToTime(attachment.duration.toInt())
            AVChatRecordState.Missed -> text.text = "未接听"
            AVChatRecordState.Canceled -> text.text = "已取消"
            AVChatRecordState.Rejected -> text.text = "对方已拒绝"
        }
    }

    override fun bodyLayoutId(): Int = R.layout.msg_body_avchat_send
}
