/*
 * Fills in the body part of MsgBaseViewHolder. It supplies the received-text bubble layout, finds
 * its text view in inflateBody, and ignores the message in bindTo.
 */
package com.netease.easybuddy.ui.msg.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.netease.easybuddy.R
import com.netease.easybuddy.util.ImageLoader
import com.netease.nimlib.sdk.msg.model.IMMessage

/**
 * A message this version cannot show: a text bubble asking to upgrade.
 */
class UnknownViewHolder(itemView: View, imageLoader: ImageLoader, activity: Activity) :
    MsgBaseViewHolder(itemView, imageLoader, activity) {

    /**
     * lateinit, so bindTo throws unless inflateBody has run first.
     */
    private lateinit var text: TextView

    override fun bodyLayoutId(): Int = R.layout.msg_body_text_received

    override fun inflateBody() {
        text = itemView.findViewById(R.id.text)
    }

    override fun bindTo(msg: IMMessage) {
        text.text = "当前版本不支持该消息，请升级到最新版本"
    }
}
