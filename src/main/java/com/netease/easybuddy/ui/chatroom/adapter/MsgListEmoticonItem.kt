/*
 * Pairs a chat room message with its parsed Emoticon and shows it as view type 6.
 */
package com.netease.easybuddy.ui.chatroom.adapter

import com.netease.easybuddy.im.model.Emoticon
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage

class MsgListEmoticonItem(msg: ChatRoomMessage, val emoticon: Emoticon) : MsgListItem(msg) {
    override fun viewType() = 6
}
