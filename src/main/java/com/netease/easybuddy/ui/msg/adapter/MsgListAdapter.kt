/*
 * Holds the chat history for the list: older pages are inserted at the top and new messages
 * appended at the bottom. While a history page loads, a loading header sits at index 0 and shifts
 * every message index by one. Each insert runs updateShowTimeItem, which picks which messages show
 * a timestamp using two anchor items kept across calls.
 */
package com.netease.easybuddy.ui.msg.adapter

import com.netease.easybuddy.ui.base.adapter.BaseMultiTypeListAdapter
import com.netease.nimlib.sdk.msg.model.IMMessage

//消息历史适配器
class MsgListAdapter(viewHolderFactory: MsgListViewHolderFactory, layoutFactory: MsgListLayoutFactory) : BaseMultiTypeListAdapter(viewHolderFactory, layoutFactory) {

    companion object {
        //相邻两条展示时间的消息之间的最小间隔（毫秒）
        const val MSG_DISPLAY_TIME_INTERVAL = 5 * 60 * 1000
    }

    private var isLoading = false
    /**
     * Oldest item stamped by the interval rule; history inserted above is measured against it.
     */
    private var topShowTimeMsg: MsgListMsgItem? = null
    /**
     * Newest stamped item; messages appended below are measured against it.
     */
    private var bottomShowTimeMsg: MsgListMsgItem? = null
    private var hasMoreHistory = true

    //判断是否可以加载历史消息
    fun canLoad(): Boolean {
        return hasMoreHistory && !isLoading
    }

    //设置是否还有更多历史消息
    fun setHasMoreHistory(hasMore: Boolean) {
        hasMoreHistory = hasMore
        // When the header is shown it takes index 0, so the oldest message is at 1; the size check
        // skips a list with no messages.
        if (!hasMore && items.size > (if (isLoading) 1 else 0)) {
            val index = if (isLoading) 1 else 0
            (items[index] as MsgListMsgItem).showTime = true//到头了，最老的一条展示时间
            notifyItemChanged(index)
        }
    }

    //设置是否处于加载中状态
    fun setIsLoading(loading: Boolean) {
        // Returning early keeps exactly one header: a repeated true would add a second one, and a
        // repeated false would remove a real message.
        if (isLoading == loading) {
            return
        }
        isLoading = loading
        if (isLoading) {
            items.add(0, MsgHeaderLoadItem())
            notifyItemInserted(0)
        } else {
            items.removeAt(0)
            notifyItemRemoved(0)
        }
    }

    //加载历史消息
    fun appendMsgAtTop(messages: List<IMMessage>) {
        if (messages.isEmpty()) {
            return
        }
        val list = messages.map {
            MsgListMsgItem(it)
        }

        val index = if (isLoading) 1 else 0
        items.addAll(index, list)

        // Stamps are set before the insert is notified so the new rows bind with their final
        // showTime; rows already in the list are never changed, so they need no notify.
        updateShowTimeItem(index, list.size + index - 1)
        notifyItemRangeInserted(index, list.size)
    }

    //添加底部新消息
    fun appendMsgAtBottom(messages: List<IMMessage>) {
        if (messages.isEmpty()) {
            return
        }
        val list = messages.map {
            MsgListMsgItem(it)
        }
        val size = items.size
        items.addAll(list)

        updateShowTimeItem(size, list.size + size - 1, true)
        notifyItemRangeInserted(size, list.size)
    }

    //获取最顶上也就是最老的一条消息
    fun getTopMsg(): IMMessage? {
        if (items.size == 0) {
            return null
        }
        if (isLoading && items.size == 1) {
            return null
        }
        return if (isLoading) {
            (items[1] as MsgListMsgItem).msg
        } else {
            (items[0] as MsgListMsgItem).msg
        }
    }

    //计算是否应该展示时间
    //如果 5 分钟以内，只展示第一条
    private fun updateShowTimeItem(fromIndex: Int, toIndex: Int, appendBottom: Boolean = false) {
        val fiveMin = 5 * 60 * 1000
        var preItem: MsgListMsgItem?

        if (appendBottom) {
            preItem = bottomShowTimeMsg

            // The walk goes oldest to newest and stamps an item when it is more than five minutes
            // after the last stamped item, not its neighbour: with the anchor at 0, items at
            // 200000 and 400000 are skipped and stamped.
            if (fromIndex <= toIndex) {
                for (i in fromIndex..toIndex) {
                    val msgItem = items[i] as MsgListMsgItem

                    // For the very first batch, the first item walked is stamped and seeds both
                    // anchors.
                    if (preItem == null) {
                        msgItem.showTime = true
                        preItem = msgItem

                        topShowTimeMsg = msgItem
                        bottomShowTimeMsg = msgItem

                    } else if (msgItem.msg.time - preItem.msg.time > fiveMin) {
                        msgItem.showTime = true
                        preItem = msgItem

                        bottomShowTimeMsg = msgItem
                    }
                }
            }
        } else {
            preItem = topShowTimeMsg

            // The walk goes newest to oldest and stamps an item more than five minutes older than
            // the top anchor: with the anchor at 1000000, items at 900000 and 600000 are skipped
            // and stamped.
            if (toIndex >= fromIndex) {
                for (i in toIndex downTo fromIndex) {
                    val msgItem = items[i] as MsgListMsgItem

                    if (preItem == null) {
                        msgItem.showTime = true
                        preItem = msgItem

                        topShowTimeMsg = msgItem
                        bottomShowTimeMsg = msgItem

                    } else if (preItem.msg.time - msgItem.msg.time > fiveMin) {
                        msgItem.showTime = true
                        preItem = msgItem

                        topShowTimeMsg = msgItem
                    }
                }
            }
        }
    }
}
