/*
 * Shows the body of a sent text message in a chat list: inflateBody finds the text view, then
 * bindTo fills it with the message content, or with the push content of an order-status message
 * when getOrderStatusMsg returns one.
 */
package com.netease.easybuddy.ui.msg.adapter

import android.app.Activity
import android.view.View
import com.netease.easybuddy.R
import com.netease.easybuddy.im.getOrderStatusMsg
import com.netease.easybuddy.ui.msg.emoji.BuddyFaceView
import com.netease.easybuddy.util.ImageLoader
import com.netease.nimlib.sdk.msg.model.IMMessage

class MsgTextSendViewHolder(itemView: View, imageLoader: ImageLoader, activity: Activity) :
    MsgBaseViewHolder(itemView, imageLoader, activity) {

    /**
     * Accessing this before inflateBody sets it throws, since it is lateinit.
     */
    lateinit var text: BuddyFaceView

    override fun inflateBody() {
        text = itemView.findViewById<View>(R.id.text) as BuddyFaceView
    }

    override fun bindTo(msg: IMMessage) {
        text.setText(msg.content + " ")
        val msg2 = getOrderStatusMsg(msg)
        msg2?.let {
            // Overwrites the text set above, so order-status messages show only the push content.
            text.setText(msg2.pushcontent)
        }
    }

    override fun bodyLayoutId(): Int = R.layout.msg_body_text_send

    override fun onMsgStatusUpdate(msg: IMMessage) {

    }
}
