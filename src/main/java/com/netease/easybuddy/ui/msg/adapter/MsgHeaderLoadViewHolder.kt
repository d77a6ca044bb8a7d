/*
 * View holder for the message list's loading header; bind does nothing, so the row stays as
 * inflated.
 */
package com.netease.easybuddy.ui.msg.adapter

import android.view.View
import com.netease.easybuddy.ui.base.adapter.BaseMultiTypeListItem
import com.netease.easybuddy.ui.base.adapter.BaseMultiTypeViewHolder

class MsgHeaderLoadViewHolder(itemView: View) : BaseMultiTypeViewHolder(itemView) {
    override fun bind(item: BaseMultiTypeListItem) {
    }
}
