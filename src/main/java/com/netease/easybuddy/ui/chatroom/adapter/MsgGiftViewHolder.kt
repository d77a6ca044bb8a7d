/*
 * Renders one chat-room gift message as a single spanned line of text: the sender's nickname, a
 * "gives to" phrase, the receivers' nicknames, the gift cover image and the count. bind builds an
 * ordered Span list and hands it to setSpans with the imageLoader, which also draws the image.
 * Tapping any nickname opens the member action sheet for that pigeonId. When that sheet reports op
 * 101, the gift dialog opens with the returned info.
 */
package com.netease.easybuddy.ui.chatroom.adapter

import android.view.View
import android.widget.TextView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.User
import com.netease.easybuddy.ui.base.adapter.BaseMultiTypeListItem
import com.netease.easybuddy.ui.base.adapter.BaseMultiTypeViewHolder
import com.netease.easybuddy.ui.chatroom.ChatRoomActivity
import com.netease.easybuddy.ui.chatroom.ChatRoomMemberActions
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.Span
import com.netease.easybuddy.util.SpanType
import com.netease.easybuddy.util.setSpans

class MsgGiftViewHolder(
    val activity: ChatRoomActivity,
    val imageLoader: ImageLoader,
    itemView: View
) : BaseMultiTypeViewHolder(itemView) {
    val content: TextView = itemView.findViewById(R.id.content)

    override fun bind(item: BaseMultiTypeListItem) {
        (item as? MsgListGiftItem)?.giftMsg?.let { msg ->
            val spans = mutableListOf<Span>()
            spans += Span(text = msg.sender.nickname ?: "", color = nickColor(msg.sender), onClick = {
                ChatRoomMemberActions.show(activity, msg.sender.pigeonId, null) { op, info ->
                    if (op == 101) {
                        activity.showGiftDialog(info)
                    }
                }
            })
            // With more than one receiver, the phrase becomes "respectively give to" instead of
            // "give to".
            spans += Span(text = if (msg.receivers.size > 1) " 分别送给 " else " 送给 ")
            msg.receivers.forEachIndexed { index, it ->
                spans += Span(text = it.nickname ?: "", color = nickColor(it), onClick = {
                    ChatRoomMemberActions.show(activity, it.pigeonId, null) { op, info ->
                        if (op == 101) {
                            activity.showGiftDialog(info)
                        }
                    }
                })
                // The separator goes only between names, so receivers A, B, C read "A、B、C" with
                // none after C.
                if (index != msg.receivers.lastIndex) {
                    spans += Span(text = "、")
                }
            }
            spans += Span(text = " ")
            // The cover is scaled to 2.2 times the text size, so 14px text gives a 30px image
            // (30.8 truncated).
            spans += Span(type = SpanType.IMAGE, imageUrl = msg.gift.cover, imageSize = (content.textSize * 2.2).toInt())
            spans += Span(text = " x${msg.giftCount}")
            content.setSpans(spans, imageLoader)
        }
    }

    /**
     * Maps gender 1 and 0 to two fixed opaque ARGB colours, and any other value to grey; toInt
     * turns the Long literal into an Android colour int.
     */
    private fun nickColor(user: User): Int {
        return when (user.gender) {
            1 -> 0xFF50CCF7
            0 -> 0xFFFF70C3
            else -> 0xFFAAAAAA
        }.toInt()
    }
}
