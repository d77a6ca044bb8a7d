/*
 * Turns pages of income history records into one flat row list in which a month header row comes
 * before each month's records, and hands that list to the load-more base adapter. setLoadFinishEx
 * builds the rows and remembers the last month across calls. The sticky-header decoration calls
 * getHeaderPositionForItem, isHeader and bindHeaderData to pin the current month on screen.
 * getItemViewType uses layout ids as view types, and onCreateContentViewHolder uses those ids to
 * choose a header holder or a record holder. The footer holder is kept so that load-state changes
 * can reach it.
 */
package com.netease.easybuddy.ui.wallet.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.im.time.getMonthString
import com.netease.easybuddy.model.IncomeHistoryItem
import com.netease.easybuddy.ui.base.adapter.BaseLoadMoreListAdapter

class IncomeHistoryListAdapter(pageSize: Int, private val accountType: Int, requestLoadMoreListener: () -> Unit,
                               private val onItemLongClickListener: (data: IncomeHistoryItem, position : Int) -> Unit,
                               private val onFooterClickListener: (() -> Unit)? = null) :
    BaseLoadMoreListAdapter<IncomeViewItem>(pageSize, onRequestLoadMoreListener = requestLoadMoreListener),
    StickHeaderItemDecoration.StickyHeaderInterface {
    /**
     * Kept between calls, so a page that starts in the same month as the previous page ended adds
     * no second header. For example, if page one ends in March and page two starts in March, no
     * header is inserted.
     */
    private var lastVisibleMonth : String? = null
    private var footerViewHolder : LoadMoreFooterViewHolder? = null

    // Inserts a month header before the first item of each new month.
    fun setLoadFinishEx(items : List<IncomeHistoryItem>?) {
        if (items == null) {
            return
        }
        val list = mutableListOf<IncomeViewItem>()
        for (item in items) {
            val month = getMonthString(item.presentTime)
            if (month != lastVisibleMonth) {
                lastVisibleMonth = month
                list.add(IncomeViewItem(true, null, month))
            }
            list.add(IncomeViewItem(false, item, null))
        }
        setLoadFinish(list)
    }

    // Removes the item and also its header when the header would be left without items.
    fun removeItem(position : Int) {
        if (position == 0) {
            removeAt(0)
            return
        }
        var removeHeader = false
        // Here the header is orphaned when it sits just before the item and the item is either
        // last or followed by another header. For example, removing 1 from [H, A, H, B] removes A
        // and then H.
        if (items[position-1].isHeader &&
            (items.size == position + 1 || items[position + 1].isHeader)) {
            removeHeader = true
        }
        // The item goes first. The header sits before it, so position-1 still points at the header
        // after the shift.
        removeAt(position)
        if (removeHeader) {
            removeAt(position-1)
        }
    }


    /**
     * Scans backward from the item's own position, so a header row maps to itself. Positions below
     * 1 or past the content rows, such as the footer, fall back to 0. For example, in [H, A, B, H,
     * C], position 4 returns 3.
     */
    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        if (itemPosition < 1 || itemPosition >= items.size) {
            return 0
        }
        for (position in itemPosition downTo 0) {
            if (items[position].isHeader) {
                return position
            }
        }
        return 0
    }


    override fun bindHeaderData(header: View, headerPosition: Int) {
        val dateView = header.findViewById<TextView>(R.id.date)
        dateView?.text = items[headerPosition].header
    }

    override fun isHeader(position: Int): Boolean {
        // The bound check keeps footer positions past the content rows from indexing out of range.
        return position < items.size && (items[position].isHeader)
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        return null
    }

    override fun onCreateFooterViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The reference is stored so that onLoadStateChanged can update the footer later. This
        // assumes the parent is the RecyclerView itself.
        footerViewHolder = LoadMoreFooterViewHolder.create(parent as RecyclerView, onFooterClickListener)
        return footerViewHolder!!
    }

    override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == R.layout.wallet_history_list_header) {
            WalletHistoryHeaderHolder.create(parent)
        } else {
            IncomeHistoryViewHolder.create(parent, accountType, onItemLongClickListener)
        }
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {

    }

    override fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder) {
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, item: IncomeViewItem) {
        if (item.isHeader) {
            (holder as? WalletHistoryHeaderHolder)?.bind(item.header)
        } else {
            (holder as? IncomeHistoryViewHolder)?.bind(item.item)
        }
    }

    override fun getHeaderLayout(position: Int): Int {
        return R.layout.wallet_history_list_header
    }

    override fun getItemViewType(position: Int): Int {
        // Positions past the content rows belong to the base adapter, such as the footer, so those
        // take the base view type.
        return if (position < items.size) {
            if (items[position].isHeader) {
                R.layout.wallet_history_list_header
            } else {
                R.layout.income_detail_list_item
            }
        } else {
            super.getItemViewType(position)
        }
    }

    override fun onLoadStateChanged(state: LoadState) {
        footerViewHolder?.updateState(state)
    }
}
