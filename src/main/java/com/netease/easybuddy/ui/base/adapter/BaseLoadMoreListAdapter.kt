/*
 * Drives a paged RecyclerView list whose rows are the items, plus an optional header at position 0
 * and an optional footer at the last position. Binding a content row near the end calls
 * onRequestLoadMoreListener. The caller should then call setLoadBegin before fetching, and report
 * the page through setLoadFinish, which stores or appends it and moves loadState. Every state
 * change goes to the subclass through onLoadStateChanged.
 */
package com.netease.easybuddy.ui.base.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseLoadMoreListAdapter<T>(
    private val pageSize: Int,
    val onRequestLoadMoreListener: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        protected const val VIEW_TYPE_FOOTER = 0
        protected const val VIEW_TYPE_CONTENT = 1
        protected const val VIEW_TYPE_HEADER = 2
    }

    protected val items = ArrayList<T>()
    private var showFooter = true
    /**
     * Starts as DEFAULT, which canLoad accepts, so the first near-end bind can request a page.
     */
    private var loadState = LoadState.DEFAULT

    fun getLoadState(): LoadState {
        return loadState
    }


    open fun isShowHeader(): Boolean {
        return false
    }

    private fun setLoadState(state: LoadState) {
        loadState = state
        onLoadStateChanged(loadState)
    }

    abstract fun onLoadStateChanged(state: LoadState)

    abstract fun onCreateContentViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder

    abstract fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, item: T)

    abstract fun onCreateHeaderViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder?

    abstract fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder)

    abstract fun onCreateFooterViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder

    abstract fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_FOOTER -> {
                val viewHolder = onCreateFooterViewHolder(parent, viewType)
                // Sends the current state again once a footer holder exists, so the subclass can
                // apply it to the new footer.
                onLoadStateChanged(loadState)
                viewHolder
            }
            VIEW_TYPE_HEADER -> {
                // A subclass that returns true from isShowHeader must return a non-null holder
                // here, or this throws.
                onCreateHeaderViewHolder(parent, viewType)!!
            }
            else -> {
                onCreateContentViewHolder(parent, viewType)
            }
        }
    }

    override fun getItemCount(): Int {
        var count = items.size

        if (showFooter) {
            count++
        }

        if (isShowHeader()) {
            count++
        }

        return count
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_FOOTER -> {
                onBindFooterViewHolder(holder)
            }
            VIEW_TYPE_HEADER -> {
                onBindHeaderViewHolder(holder)
            }
            else -> {
                // The header takes position 0, so data indices are one lower than adapter
                // positions.
                val dataPos = if (isShowHeader()) position - 1 else position
                onBindContentViewHolder(holder, items[dataPos])
                // Request the next page once binding reaches the last half page
                if (canLoad() && position <= itemCount - 1 && position >= itemCount - pageSize / 2) {
                    // With pageSize 20, 30 items, a footer and no header, itemCount is 31, so
                    // binding content at 21 through 29 fires this. It fires on every such bind
                    // until setLoadBegin makes canLoad false.
                    onRequestLoadMoreListener.invoke()
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // The footer is tested first; with both shown and no items, position 0 is the header
            // and 1 the footer.
            showFooter && position == itemCount - 1 -> {
                VIEW_TYPE_FOOTER
            }
            isShowHeader() && position == 0 -> {
                VIEW_TYPE_HEADER
            }
            else -> {
                VIEW_TYPE_CONTENT
            }
        }
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    fun isFooter(position: Int): Boolean {
        return showFooter && position == itemCount - 1
    }

    fun getRealItemCount(): Int {
        return items.size
    }

    protected fun canLoad(): Boolean {
        // FAILED still allows loading, so a later near-end bind retries.
        return loadState != LoadState.LOADING && loadState != LoadState.NO_MORE
    }

    fun setLoadBegin() {
        setLoadState(LoadState.LOADING)
    }

    /**
     * @param list 为空，代表失败
     * */
    fun setLoadFinish(list: List<T>?) {
        if (list == null) {
            setLoadState(LoadState.FAILED)
        } else {
            // An empty list means this is the first page, so it replaces everything; later pages
            // use range inserts.
            if (items.isEmpty()) {
                setData(list)
            } else {
                appendData(list)
            }
            // A short page ends paging: with pageSize 20, 12 rows gives NO_MORE and 20 gives
            // SUCCESS; an empty list also gives NO_MORE.
            setLoadState(if (list.size >= pageSize) LoadState.SUCCESS else LoadState.NO_MORE)
        }
    }

    fun removeAt(position: Int) {
        // The count excludes the footer, and dataPos >= 0 rejects the header position.
        val count = if (isShowHeader()) items.size + 1 else items.size
        val dataPos = if (isShowHeader()) position - 1 else position
        if (position in 0 until count && dataPos >= 0) {
            items.removeAt(dataPos)
            notifyItemRemoved(position)
        }
    }

    fun appendData(data: List<T>) {
        if (data.isEmpty()) {
            return
        }
        // Inserts after any header, so with a header and 10 items the new rows start at 11.
        val start = if (isShowHeader()) items.size + 1 else items.size
        items.addAll(data)
        notifyItemRangeInserted(start, data.size)
    }

    fun setData(data: List<T>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun showFooter(show: Boolean) {

        if (showFooter == show) {
            return
        }

        showFooter = show

        // The footer sits right after the data, so inserting or removing it there keeps the other
        // positions unchanged.
        val footerPos = if (isShowHeader()) items.size + 1 else items.size
        if (showFooter) {
            notifyItemInserted(footerPos)
        } else {
            notifyItemRemoved(footerPos)
        }
    }

    enum class LoadState {
        DEFAULT,
        LOADING,
        FAILED,
        SUCCESS,
        NO_MORE
    }

}
