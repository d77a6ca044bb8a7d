/*
 * Renders a sent chat message in a TextView. By default it shows the raw content. When getLinkMsg
 * returns a payload whose link starts with the free-buddy prefix, it shows only the payload text.
 * Any other payload is shown as text plus link text, with the link part underlined and tappable. A
 * tap hands the link to LinkMsgWebApiHandler and shows a toast when the handler declines it. The
 * lateinit text field must be set by inflateBody before bindTo, and status updates are ignored.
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

class MsgLinkSendViewHolder(itemView: View, imageLoader: ImageLoader, activity: Activity)
    : MsgBaseViewHolder(itemView, imageLoader, activity) {

    lateinit var text: TextView

    override fun inflateBody() {
        text = itemView.findViewById<View>(R.id.text) as TextView
    }

    override fun bodyLayoutId() = R.layout.msg_body_link_text_send

    @SuppressLint("SetTextI18n")
    override fun bindTo(msg: IMMessage) {
        // This raw content remains when there is no link payload.
        text.text = msg.content
        getLinkMsg(msg)?.let {linkMsg ->
            if (isFreeBuddyLink(linkMsg.link)) {
                // For free-buddy links, linkText is dropped entirely and no span or movement
                // method is set.
                text.text = linkMsg.text
            }
            else {
                text.text = linkMsg.text + linkMsg.linkText

                val builder = SpannableStringBuilder()
                builder.append(text.text)
                // The span range runs from the end of linkMsg.text to the end of the combined
                // string: text "Go " plus linkText "here" gives 3 to 7, so only "here" is
                // tappable.
                builder.setSpan(
                    SendLinkSpan(linkMsg, Color.parseColor("#1F8BF9"), Color.parseColor("#1F8BF9"), 0, 0, this),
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
                // This movement method delivers touches to the touchable span; without it, tapping
                // does nothing.
                text.movementMethod = QMUILinkTouchMovementMethod.getInstance()
            }
        }
    }

    override fun onMsgStatusUpdate(msg: IMMessage) {
        // ignore
    }

    /**
     * This is a plain prefix check, so links that add a path or a query string after the prefix
     * also match.
     */
    private fun isFreeBuddyLink(link: String) =
        link.startsWith("easybuddy://buddy.example/free_buddy")

    private class SendLinkSpan(private val linkMsg: LinkMsg,
        normalTextColor: Int, pressedTextColor: Int, normalBackgroundColor: Int, pressedBackgroundColor: Int,
        private val holder: MsgLinkSendViewHolder): QMUITouchableSpan(normalTextColor, pressedTextColor, normalBackgroundColor, pressedBackgroundColor) {
        override fun onSpanClick(widget: View?) {
            // Links this version cannot handle prompt the user to upgrade
            val support = LinkMsgWebApiHandler.getWebApiHandler(holder.activity).handle(linkMsg.link)
            // A false result from handle means the link is unsupported here, so the user is
            // prompted to upgrade.
            if (!support) {
                (holder.activity as BaseActivity).toast("当前版本不支持，请升级到最新版本")
            }
        }
    }
}
