/*
 * Keeps the chat message list capped at maxSize by removing one item from the front after each
 * append. If the first item is an announcement (view type 4), it stays pinned and the oldest
 * message after it is dropped.
 */
package com.netease.easybuddy.ui.chatroom.adapter

import com.netease.easybuddy.ui.base.adapter.BaseMultiTypeListAdapter

class MsgListAdapter(
    private val maxSize: Int,
    viewHolderFactory: MsgListViewHolderFactory,
    layoutFactory: MsgListLayoutFactory
) : BaseMultiTypeListAdapter(viewHolderFactory, layoutFactory) {

    fun appendMsg(item: MsgListItem) {
        items.add(item)
        notifyItemInserted(items.size - 1)
        // Each append removes at most one item, so the cap holds only if the list never grew past
        // maxSize by other means.
        if (items.size > maxSize) {
            // keep a leading announcement (view type 4) and drop the oldest message after it
            if (items[0].viewType() == 4
                && items[1].viewType() != 4) {
                items.removeAt(1)
                notifyItemRemoved(1)
            } else {
                items.removeAt(0)
                notifyItemRemoved(0)
            }
        }
    }
}
