/*
 * Binds a received text message into the chat body. The body layout comes from bodyLayoutId, and
 * its BuddyFaceView is looked up in inflateBody before bindTo runs.
 */
package com.netease.easybuddy.ui.msg.adapter

import android.app.Activity
import android.view.View
import com.netease.easybuddy.R
import com.netease.easybuddy.im.getOrderStatusMsg
import com.netease.easybuddy.ui.msg.emoji.BuddyFaceView
import com.netease.easybuddy.util.ImageLoader
import com.netease.nimlib.sdk.msg.model.IMMessage

/**
 * 收到的文本信息 ViewHolder
 */
class MsgTextReceivedViewHolder(
    itemView: View,
    imageLoader: ImageLoader,
    activity: Activity
) :
    MsgBaseViewHolder(itemView, imageLoader, activity) {

    lateinit var text: BuddyFaceView

    override fun inflateBody() {
        text = itemView.findViewById<View>(R.id.text) as BuddyFaceView
    }

    override fun bindTo(msg: IMMessage) {
        text.setText(msg.content)
        // When getOrderStatusMsg finds an order status in the message, its pushcontent replaces
        // the raw content just set.
        val msg1 = getOrderStatusMsg(msg)
        msg1?.apply {
            this@MsgTextReceivedViewHolder.text.setText(this.pushcontent)
        }
    }

    override fun bodyLayoutId(): Int = R.layout.msg_body_text_received

    override fun onMsgStatusUpdate(msg: IMMessage) {
        // do nothing
    }
}
