/*
 * Maps each view-type code from MsgListMsgItem to a layout; the codes must match
 * MsgListViewHolderFactory so each holder gets the view it expects.
 */
package com.netease.easybuddy.ui.msg.adapter

import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.adapter.BaseMultiTypeLayoutFactory

//消息历史适配器的布局工厂，根据不同消息类型选择不同的item布局
class MsgListLayoutFactory : BaseMultiTypeLayoutFactory {

    override fun layoutId(viewType: Int): Int {
        return when (viewType) {
            0 -> R.layout.msg_list_header_load
            // Outgoing codes share the send layout; incoming and unlisted codes use the received
            // one.
            20, 22, 24, 26, 29 -> R.layout.msg_send_list_item
            21, 23, 25, 27, 28 -> R.layout.msg_received_list_item
            10 -> R.layout.msg_order_status_list_item
            11 -> R.layout.msg_system_list_item
            50 -> R.layout.msg_tip_list_item
            51 -> R.layout.msg_send_list_item
            52, 100 -> R.layout.msg_received_list_item
            else -> R.layout.msg_received_list_item
        }
    }
}
