package com.netease.easybuddy.ui.chatroom.adapter

import com.netease.easybuddy.ui.base.adapter.BaseMultiTypeListAdapter

class MsgListAdapter(
    private val maxSize: Int,
    viewHolderFactory: MsgListViewHolderFactory,
    layoutFactory: MsgListLayoutFactory
) : BaseMultiTypeListAdapter(viewHolderFactory, layoutFactory) {

    fun appendMsg(item: MsgListItem) {
        list.add(item)
        notifyItemInserted(list.size - 1)
        // One removal per append keeps the size at maxSize once it is reached.
        if (list.size > maxSize) {
            // keep a leading announcement (view type 4) and drop the oldest message after it
            if (list[0].viewType() == 4
                && list[1].viewType() != 4) {
                list.removeAt(1)
                notifyItemRemoved(1)
            } else {
                list.removeAt(0)
                notifyItemRemoved(0)
            }
        }
    }
}
