/*
 * Base list entry that holds the raw chat room message. It reports view type 0 unless a subclass
 * overrides it.
 */
package com.netease.easybuddy.ui.chatroom.adapter

import com.netease.easybuddy.ui.base.adapter.BaseMultiTypeListItem
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage

open class MsgListItem(val msg: ChatRoomMessage): BaseMultiTypeListItem() {
    override fun viewType(): Int {
        return 0
    }
}
