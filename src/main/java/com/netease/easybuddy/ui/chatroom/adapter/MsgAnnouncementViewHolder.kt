/*
 * Shows an announcement message's content in a single TextView.
 */
package com.netease.easybuddy.ui.chatroom.adapter

import android.view.View
import android.widget.TextView
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.adapter.BaseMultiTypeListItem
import com.netease.easybuddy.ui.base.adapter.BaseMultiTypeViewHolder

class MsgAnnouncementViewHolder(itemView: View) : BaseMultiTypeViewHolder(itemView) {
    val content: TextView = itemView.findViewById(R.id.content)

    override fun bind(item: BaseMultiTypeListItem) {
        // If the item is not a MsgListItem or its msg is null, the text is left as it was.
        val m = item as? MsgListItem
        m?.msg?.let {
            content.text = "${it.content}"
        }
    }
}
