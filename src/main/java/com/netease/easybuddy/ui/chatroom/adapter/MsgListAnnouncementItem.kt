/*
 * Wraps a chat room message as an announcement row, view type 4.
 */
package com.netease.easybuddy.ui.chatroom.adapter

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage

class MsgListAnnouncementItem(msg: ChatRoomMessage) : MsgListItem(msg) {
    override fun viewType() = 4
}
