/*
 * Maps each message view type to the layout resource inflated for its row. Types 1 to 6 each have
 * their own layout. This includes 0, the MsgListItem default.
 */
package com.netease.easybuddy.ui.chatroom.adapter

import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.adapter.BaseMultiTypeLayoutFactory

class MsgListLayoutFactory : BaseMultiTypeLayoutFactory {
    override fun layoutId(viewType: Int): Int {
        return when (viewType) {
            1 -> R.layout.chat_room_msg_mic_info
            2 -> R.layout.chat_room_msg_text
            3 -> R.layout.chat_room_msg_gift
            4 -> R.layout.chat_room_msg_announcement
            5 -> R.layout.chat_room_msg_system
            6 -> R.layout.chat_room_msg_emoticon
            else -> R.layout.chat_room_msg_unknown
        }
    }
}
