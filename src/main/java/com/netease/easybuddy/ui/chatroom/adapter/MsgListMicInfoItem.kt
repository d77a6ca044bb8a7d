/*
 * Wraps a chat room message with seat info and reports view type 1 to the multi-type adapter.
 */
package com.netease.easybuddy.ui.chatroom.adapter

import com.netease.easybuddy.im.model.MicInfo
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage

class MsgListMicInfoItem(msg: ChatRoomMessage,val micInfo:MicInfo): MsgListItem(msg) {
    override fun viewType(): Int {
        return 1
    }
}
