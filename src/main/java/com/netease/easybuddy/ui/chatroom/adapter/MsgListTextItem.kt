/*
 * A plain chat room message item whose view type 2 selects the text holder.
 */
package com.netease.easybuddy.ui.chatroom.adapter

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage

class MsgListTextItem(msg: ChatRoomMessage): MsgListItem(msg) {
    override fun viewType(): Int {
        return 2
    }
}
