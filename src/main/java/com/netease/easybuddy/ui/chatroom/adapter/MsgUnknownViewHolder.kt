/*
 * Fallback row for unhandled message types: shows the sender's fromNick followed by a fixed label,
 * and leaves the view unchanged if the item is not a MsgListItem or has no msg.
 */
package com.netease.easybuddy.ui.chatroom.adapter

import android.view.View
import android.widget.TextView
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.adapter.BaseMultiTypeListItem
import com.netease.easybuddy.ui.base.adapter.BaseMultiTypeViewHolder

class MsgUnknownViewHolder(itemView: View) : BaseMultiTypeViewHolder(itemView) {

    val content: TextView = itemView.findViewById(R.id.content)

    override fun bind(item: BaseMultiTypeListItem) {
        val realItem = item as? MsgListItem ?: return
        val msg = realItem.msg ?: return
        content.text = "${msg.fromNick}: 未知消息类型"
    }

}
