/*
 * Wraps a chat room message with an extra type; it is drawn as view type 5.
 */
package com.netease.easybuddy.ui.chatroom.adapter

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage

class MsgListSystemItem(msg: ChatRoomMessage,val type:Int): MsgListItem(msg) {
    override fun viewType(): Int {
        return 5
    }
}
