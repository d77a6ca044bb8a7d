package com.netease.easybuddy.ui.msg.adapter

import com.netease.easybuddy.ui.base.adapter.BaseMultiTypeListItem

/**
 * The "loading older messages" row at the top of the message list.
 */
class MsgHeaderLoadItem : BaseMultiTypeListItem() {
    override fun viewType(): Int = 0
}
