/*
 * Turns pages of wallet history records into one flat list where a month header row precedes each
 * run of records from the same month. It feeds that list to the load-more base adapter and answers
 * the sticky header decoration through StickyHeaderInterface. View types are layout resource ids,
 * and the footer holder is kept so that load state changes only touch the footer.
 */
package com.netease.easybuddy.ui.wallet.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.im.time.getMonthString
import com.netease.easybuddy.model.WalletHistoryItem
import com.netease.easybuddy.ui.base.adapter.BaseLoadMoreListAdapter

class WalletHistoryListAdapter(
    pageSize: Int,
    private val accountType: Int,
    requestLoadMoreListener: () -> Unit,
    private val onItemLongClickListener: (item: WalletHistoryItem, index: Int) -> Unit,
    private val onFooterClickListener: (() -> Unit)? = null
) :
    BaseLoadMoreListAdapter<WalletViewItem>(pageSize, requestLoadMoreListener),
    StickHeaderItemDecoration.StickyHeaderInterface {

    private var footerViewHolder: LoadMoreFooterViewHolder? = null
    /**
     * Title of the most recently added month header. It persists across calls, so a page that
     * continues the previous page's month adds no duplicate header.
     */
    private var lastVisibleMouth: String? = null

    /**
     * A null list does nothing and does not call setLoadFinish. Example: records in March, March,
     * April become a March header, two records, an April header and one record.
     */
    fun setLoadFinishEx(items: List<WalletHistoryItem>?) {
        items?.let { results ->
            val deadAVChatData = arrayListOf<WalletViewItem>()
            results.forEach { avChatItem ->
                val title = getMonthString(avChatItem.presentTime)
                if (title != lastVisibleMouth) {
                    val headerItem = WalletViewItem(true, null, title)
                    deadAVChatData.add(headerItem)
                    lastVisibleMouth = title
                }
                val item = WalletViewItem(false, avChatItem, null)
                deadAVChatData.add(item)
            }
            setLoadFinish(deadAVChatData)
        }

    }

    fun removeItem(deletePos: Int) {
        if (deletePos == 0) {
            removeAt(0)
            return
        }
        // A header directly above the removed row is dropped too when that row was the last one or
        // the next row is also a header, leaving no empty section.
        var isHeader = items[deletePos - 1].isHeader
        if (isHeader) {
            isHeader = items.size == deletePos + 1 || items[deletePos + 1].isHeader
        }
        // The record is removed first, so deletePos - 1 still points at the header. Example: [H,
        // a, H, b] with deletePos 3 removes b, then the header at 2.
        removeAt(deletePos)
        if (isHeader) {
            removeAt(deletePos - 1)
        }
    }

    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        // Positions 0, negative or past the items (the footer) map to 0.
        if (itemPosition < 1 || itemPosition >= items.size) return 0
        var pos = itemPosition
        // Walks backward to the nearest header row. Example: [H, a, b, H, c] with item 4 gives 3.
        while (pos >= 0) {
            if (items[pos].isHeader) {
                return pos
            }
            pos--
        }
        return 0
    }

    override fun getHeaderLayout(headerPosition: Int): Int {
        return R.layout.wallet_history_list_header
    }

    override fun bindHeaderData(header: View, headerPosition: Int) {
        header.findViewById<TextView>(R.id.date)?.apply {
            text = items[headerPosition].title
        }
    }

    override fun isHeader(itemPosition: Int): Boolean {
        // Positions at or past items.size, such as the footer, count as non-headers.
        return itemPosition < items.size && items[itemPosition].isHeader
    }

    override fun onCreateHeaderViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder? {
        // Month headers are built as content rows, so the base adapter's header slot produces no
        // holder.
        return null
    }

    override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == R.layout.wallet_history_list_header) {
            WalletHistoryHeaderHolder.create(parent)
        } else {
            WalletHistoryViewHolder.create(parent, accountType, onItemLongClickListener)
        }
    }

    override fun onCreateFooterViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The cast requires the parent to be a RecyclerView.
        val holder = LoadMoreFooterViewHolder.create(parent as RecyclerView, onFooterClickListener)
        footerViewHolder = holder
        return holder
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, item: WalletViewItem) {
        if (item.isHeader) {
            (holder as? WalletHistoryHeaderHolder)?.bind(item.title)
            return
        }
        (holder as? WalletHistoryViewHolder)?.bind(item.walletItem)
        return
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
    }

    override fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder) {
    }

    override fun getItemViewType(position: Int): Int {
        return if (position < items.size) {
            val item = items[position]
            if (item.isHeader) {
                return R.layout.wallet_history_list_header
            }
            R.layout.deal_detail_list_item
        } else {
            // Positions past the items belong to the base adapter, such as the footer.
            super.getItemViewType(position)
        }
    }

    //Only change footer view, leave content view untouched
    override fun onLoadStateChanged(state: BaseLoadMoreListAdapter.LoadState) {
        footerViewHolder?.updateState(state)
    }
}
