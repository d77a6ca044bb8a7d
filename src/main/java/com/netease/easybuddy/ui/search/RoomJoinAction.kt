package com.netease.easybuddy.ui.search

import com.netease.easybuddy.model.ChatRoom
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.chatroom.ChatRoomActivity

/**
 * Enters a searched room once its lock check has passed.
 */
class RoomJoinAction(private val activity: BaseActivity) : (ChatRoom) -> Unit {
    override fun invoke(chatRoom: ChatRoom) {
        ChatRoomActivity.start(activity, chatRoom)
    }
}
