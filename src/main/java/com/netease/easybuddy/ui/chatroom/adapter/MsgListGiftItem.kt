/*
 * Pairs a chat room message with its parsed GiftMsg as view type 3, the type MsgGiftViewHolder
 * binds.
 */
package com.netease.easybuddy.ui.chatroom.adapter

import com.netease.easybuddy.im.model.GiftMsg
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage

class MsgListGiftItem(msg: ChatRoomMessage, val giftMsg: GiftMsg) : MsgListItem(msg) {
    override fun viewType() = 3
}
