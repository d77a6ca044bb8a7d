/*
 * Shows the message's own content as the tip text. The item must be a MsgListMsgItem, or the cast
 * throws.
 */
package com.netease.easybuddy.ui.msg.adapter

import android.view.View
import android.widget.TextView
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.adapter.BaseMultiTypeListItem
import com.netease.easybuddy.ui.base.adapter.BaseMultiTypeViewHolder

/**
 * A tip message: one centred grey line.
 */
class TipViewHolder(itemView: View) : BaseMultiTypeViewHolder(itemView) {
    private val text: TextView = itemView.findViewById(R.id.text)

    override fun bind(item: BaseMultiTypeListItem) {
        text.text = (item as MsgListMsgItem).msg.content
    }
}
