/*
 * Binds a row for an order status message. It shows the time label only when showTime is set, and
 * reads the message as order data with getOrderStatusMsg. When that succeeds, it shows the push
 * text and opens OrderDetailActivity on tap.
 */
package com.netease.easybuddy.ui.msg.adapter

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.netease.easybuddy.R
import com.netease.easybuddy.im.getOrderStatusMsg
import com.netease.easybuddy.im.time.getTimeShowString
import com.netease.easybuddy.ui.base.adapter.BaseMultiTypeListItem
import com.netease.easybuddy.ui.base.adapter.BaseMultiTypeViewHolder
import com.netease.easybuddy.ui.order.OrderDetailActivity
import com.netease.easybuddy.util.onClick

/**
 * An order status message: its text, and a tap opens the order.
 */
class OrderStatusViewHolder(itemView: View) : BaseMultiTypeViewHolder(itemView) {
    private val time: TextView = itemView.findViewById(R.id.time)
    private val text: TextView = itemView.findViewById(R.id.text)

    override fun bind(item: BaseMultiTypeListItem) {
        // Only MsgListMsgItem works here, and any other item type throws a ClassCastException.
        val msgItem = item as MsgListMsgItem
        time.visibility = if (msgItem.showTime) View.VISIBLE else View.GONE
        time.text = getTimeShowString(msgItem.msg.time, false)
        // When the message cannot be read as an order status, bind returns here and leaves the
        // text and click listener untouched.
        val orderMsg = getOrderStatusMsg(msgItem.msg) ?: return
        text.text = orderMsg.pushcontent
        itemView.onClick {
            itemView.context.startActivity(Intent(itemView.context, OrderDetailActivity::class.java).apply {
                putExtra("order_id", orderMsg.orderId)
                // An orderType of 2 opens the order from the server side.
                putExtra("is_server", orderMsg.orderType == 2)
            })
        }
    }
}
