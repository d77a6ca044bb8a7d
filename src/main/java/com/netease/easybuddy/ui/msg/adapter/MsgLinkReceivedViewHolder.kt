/*
 * Renders a received chat message in a TextView: the raw content by default, or, when getLinkMsg
 * returns a link payload, the payload text followed by its link text, with the link-text part made
 * tappable and underlined. The text field is lateinit, so inflateBody must run before bindTo. A
 * tap on the span passes the link to LinkMsgWebApiHandler, and a toast is shown if the handler
 * reports it cannot handle the link. Status updates are ignored.
 */
package com.netease.easybuddy.ui.msg.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import com.netease.easybuddy.R
import com.netease.easybuddy.im.getLinkMsg
import com.netease.easybuddy.im.model.LinkMsg
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.msg.LinkMsgWebApiHandler
import com.netease.easybuddy.util.ImageLoader
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.qmuiteam.qmui.link.QMUILinkTouchMovementMethod
import com.qmuiteam.qmui.span.QMUITouchableSpan

class MsgLinkReceivedViewHolder(itemView: View, imageLoader: ImageLoader, activity: Activity)
    : MsgBaseViewHolder(itemView, imageLoader, activity) {

    lateinit var text: TextView

    override fun inflateBody() {
        text = itemView.findViewById<View>(R.id.text) as TextView
    }

    override fun bodyLayoutId() = R.layout.msg_body_link_text_received

    @SuppressLint("SetTextI18n")
    override fun bindTo(msg: IMMessage) {
        // This raw content stays on screen when the message has no link payload.
        text.text = msg.content
        val linkMsg = getLinkMsg(msg)
        if (linkMsg != null) {

            // The combined string is built first so that its length marks where the link part
            // ends.
            text.text = linkMsg.text + linkMsg.linkText

            val builder = SpannableStringBuilder()
            builder.append(text.text)
            // Both spans cover only the link text: for text "Hi " (3 chars) and linkText "open"
            // (4), the range is 3 to 7. EXCLUSIVE_INCLUSIVE means text inserted at the end would
            // join the span, but text inserted at the start would not.
            builder.setSpan(
                ReceivedLinkSpan(linkMsg, Color.parseColor("#1F8BF9"), Color.parseColor("#1F8BF9"), 0, 0, this),
                linkMsg.text.length,
                text.text.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            builder.setSpan(
                UnderlineSpan(),
                linkMsg.text.length,
                text.text.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )

            text.text = builder
            // Without this movement method, taps would not reach the touchable span, so neither
            // the click nor the pressed colour would work.
            text.movementMethod = QMUILinkTouchMovementMethod.getInstance()
        }
    }

    override fun onMsgStatusUpdate(msg: IMMessage) {
        // ignore
    }

    /**
     * Keeps the holder so a click can reach its activity for link handling and the toast.
     */
    private class ReceivedLinkSpan(private val linkMsg: LinkMsg,
        normalTextColor: Int, pressedTextColor: Int, normalBackgroundColor: Int, pressedBackgroundColor: Int,
        private val holder: MsgLinkReceivedViewHolder): QMUITouchableSpan(normalTextColor, pressedTextColor, normalBackgroundColor, pressedBackgroundColor) {
        override fun onSpanClick(widget: View?) {
            // Links this version cannot handle prompt the user to upgrade
            val support = LinkMsgWebApiHandler.getWebApiHandler(holder.activity).handle(linkMsg.link)
            // handle returns false for links it does not support, and that case triggers the
            // upgrade toast.
            if (!support) {
                (holder.activity as BaseActivity).toast("当前版本不支持，请升级到最新版本")
            }
        }
    }
}
