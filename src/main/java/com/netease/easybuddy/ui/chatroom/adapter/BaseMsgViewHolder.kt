/*
 * Picks a nickname colour for chat room rows from a gender value, taken from the message's sender
 * extension, else from the current user when they sent it, else from a notification's extension.
 */
package com.netease.easybuddy.ui.chatroom.adapter

import android.view.View
import androidx.annotation.ColorInt
import com.netease.easybuddy.ui.base.adapter.BaseMultiTypeListItem
import com.netease.easybuddy.ui.base.adapter.BaseMultiTypeViewHolder
import com.netease.easybuddy.ui.my.UserManager
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment

open class BaseMsgViewHolder(itemView: View) : BaseMultiTypeViewHolder(itemView) {

    override fun bind(item: BaseMultiTypeListItem) {}

    @ColorInt
    fun nickColor(msg: ChatRoomMessage?) = nickColor(
        (msg?.chatRoomMessageExtension?.senderExtension?.get("gender") as? Int)
            ?: if (msg?.fromAccount == UserManager.currentUser()?.pigeonId) UserManager.currentUser()?.gender else null
    )

    @ColorInt
    fun nickColor(attachment: ChatRoomNotificationAttachment) =
        nickColor(attachment.extension?.get("gender") as? Int)

    /**
     * 1 gives blue, 0 pink, and null or any other value grey; the Long literals become ARGB Ints.
     */
    @ColorInt
    private fun nickColor(gender: Int?) = when (gender) {
        1 -> 0xFF50CCF7
        0 -> 0xFFFF70C3
        else -> 0xFFAAAAAA
    }.toInt()
}
