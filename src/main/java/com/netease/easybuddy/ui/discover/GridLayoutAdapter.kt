/*
 * Wraps a Paging list adapter so a RecyclerView can show an optional header row at position 0 and
 * an optional footer row at the last position around the paged content items. getItemCount,
 * getItemViewType, getItem and the span lookup all read the two show flags, so the flags are
 * changed through showHeader and showFooter, which send the matching notify calls. Content updates
 * that the paging base class reports are passed through AdapterDataObserverProxy, which shifts
 * their positions by one while the header is shown. The footer's look follows mLoadState, which
 * showFooter sets and FooterViewHolder.bind reads; in a GridLayoutManager the header and footer
 * span the whole row.
 */
package com.netease.easybuddy.ui.discover

import android.graphics.Color
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.util.onClick

/**
 * Paging列表
 */
abstract class GridLayoutAdapter<T: Any, VH: RecyclerView.ViewHolder, HH: RecyclerView.ViewHolder>(
        diffCallback: DiffUtil.ItemCallback<T>,
        private val retryCallback: () -> Unit) : PagedListAdapter<T, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * View type codes: getItemViewType returns one of them, and onCreateViewHolder and
     * onBindViewHolder switch on it.
     */
    companion object {
        const val ITEM_TYPE_HEADER = 2
        const val ITEM_TYPE_FOOTER = 1
        const val ITEM_TYPE_CONTENT = 0
    }

    /**
     * Read by getItemCount, getItemViewType, getItem and the span lookup; changed only in
     * showFooter and showHeader, which also send the notify calls.
     */
    private var mIsShowFooter: Boolean = false
    private var mIsShowHeader: Boolean = false
    /**
     * Set only when the adapter is attached to a RecyclerView whose layout manager is a
     * GridLayoutManager, which is also the only case where GridSpanSizeLookup is installed and
     * reads it.
     */
    private lateinit var gridManager: GridLayoutManager
    private var mGridSpanSizeLookup: GridSpanSizeLookup? = null
    /**
     * Kept from attachment so the footer can measure how far the list fills its screen.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Wrapper around the most recently registered observer; unregisterAdapterDataObserver removes
     * this one.
     */
    private var observerProxy: AdapterDataObserverProxy? = null

    /**
     * Footer state read by FooterViewHolder.bind. State 1 hides all three footer views, 3 shows
     * the retry view, and 4 may show the no-more hint. It starts at 1.
     */
    protected var mLoadState: Int = 1

    /**
     * The footer test runs first, so an empty list with only the footer shown puts the footer at
     * 0. Example: both rows shown with 5 content items gives itemCount 7, with position 0 the
     * header, 6 the footer and 1 to 5 content.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            mIsShowFooter && position == itemCount - 1 -> ITEM_TYPE_FOOTER
            mIsShowHeader && position == 0 -> ITEM_TYPE_HEADER
            else -> ITEM_TYPE_CONTENT
        }
    }

    /**
     * Drops the header slot from the position: with the header shown, adapter position 3 reads
     * content item 2.
     */
    override fun getItem(position: Int): T? {
        var realPosition = position
        if (mIsShowHeader) {
            realPosition--
        }
        return super.getItem(realPosition)
    }

    /**
     * Adds one for each extra row that is shown; 10 content items with both rows shown gives 12.
     */
    override fun getItemCount() : Int {
        val count = super.getItemCount()
        var itemCount = if (mIsShowFooter) {
            count + 1
        } else {
            count
        }
        if (mIsShowHeader) {
            itemCount += 1;
        }
        return itemCount
    }

    /**
     * Raw paged count without the header or footer.
     */
    fun getContentItemCount() : Int {
        return super.getItemCount()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when {
            // The footer layout is inflated here for every subclass; its background comes from
            // footerBackgroundColor.
            viewType == ITEM_TYPE_FOOTER ->  FooterViewHolder(inflater
                    .inflate(R.layout.list_footer_item, parent, false)
                    .also { parentView ->
                        parentView.setBackgroundColor(footerBackgroundColor())
                    })
            viewType == ITEM_TYPE_HEADER ->  onCreateHeaderViewHolder(inflater, parent)
            else -> onCreateContentViewHolder(inflater, parent)
        }
    }

    /**
     * Subclasses override this to tint the footer; the default is transparent.
     */
    open fun footerBackgroundColor() : Int {
        return Color.TRANSPARENT
    }

    abstract fun onCreateContentViewHolder(inflater: LayoutInflater, parent: ViewGroup) : VH

    /**
     * The default header is an empty View, so showing the header without overriding this adds a
     * blank row.
     */
    open fun onCreateHeaderViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder {
        return DefaultHeaderViewHolder(View(parent.context))
    }

    /**
     * Dispatches by view type. The casts rely on onCreateViewHolder having built the holder type
     * that matches. Content holders get the adapter position unchanged, not the shifted one that
     * getItem uses.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == ITEM_TYPE_FOOTER) {
            (holder as GridLayoutAdapter<*, *, *>.FooterViewHolder).bind()
        } else if (getItemViewType(position) == ITEM_TYPE_CONTENT) {
            onBindContentViewHolder(holder as VH, position)
        } else if (getItemViewType(position) == ITEM_TYPE_HEADER) {
            onBindHeaderViewHolder(holder as HH)
        }
    }

    abstract fun onBindContentViewHolder(holder: VH, position: Int)
    open fun onBindHeaderViewHolder(holder: HH) {}

    /**
     * Keeps the RecyclerView for the footer's fill check. For grids it installs one span lookup,
     * created once and reused, so the header and footer fill a whole row.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            gridManager = layoutManager
            if (mGridSpanSizeLookup == null) {
                mGridSpanSizeLookup = GridSpanSizeLookup()
            }
            gridManager.setSpanSizeLookup(mGridSpanSizeLookup!!)
        }
    }

    /**
     * Header and footer rows take gridManager.spanCount spans; each content item takes one span.
     */
    internal inner class GridSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        /**
         * Example: with spanCount 3 and the header shown, position 0 takes 3 spans and each
         * content position takes 1, so three items sit in each row below it.
         */
        override fun getSpanSize(position: Int): Int {
            return when {
                mIsShowFooter && position == itemCount - 1 -> gridManager.spanCount
                mIsShowHeader && position == 0 -> gridManager.spanCount
                else -> 1
            }
        }
    }

    /**
     * 设置是否显示footer
     */
    fun showFooter(isShowFooter: Boolean, loadState: Int) {
        // When the footer is hidden and the list is empty, the call does nothing, so neither the
        // flag nor the load state changes.
        if (!mIsShowFooter && itemCount == 0) {
            return
        }

        if (isShowFooter != mIsShowFooter) {
            mIsShowFooter = isShowFooter
            if (isShowFooter) {
                notifyItemInserted(itemCount - 1 - (if (mIsShowHeader) 1 else 0))
            } else {
                notifyItemRemoved(itemCount - (if (mIsShowHeader) 1 else 0))
            }
        }

        // The load state is stored only while the footer is to be shown; a state passed with
        // isShowFooter false is dropped. The notify makes bind run again with the new state.
        if (loadState != mLoadState && isShowFooter) {
            mLoadState = loadState
            notifyItemChanged(itemCount - 1 - (if (mIsShowHeader) 1 else 0))
        }
    }

    /**
     * 设置是否显示header
     */
    fun showHeader(isShowHeader: Boolean) {
        // Notifies only when the flag really changes.
        if (mIsShowHeader != isShowHeader) {
            mIsShowHeader = isShowHeader;
            if (isShowHeader) {
                notifyItemInserted(-1);
            } else {
                notifyItemRemoved(0);
            }
        }
    }

    /**
     * Rebinds the header only while it is shown.
     */
    fun refreshHeader() {
        if (mIsShowHeader) {
            notifyItemChanged(-1)
        }
    }

    class DefaultHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Binds the shared footer layout by setting the visibility of its three child views.
     */
    inner class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)  {

        private val loading = view.findViewById<View>(R.id.loading)
        private val loadError = view.findViewById<View>(R.id.loadError)
        private val noMore = view.findViewById<View>(R.id.noMore)

        fun bind() {
            when(mLoadState) {
                1 -> {
                    loading.visibility = View.GONE
                    loadError.visibility = View.GONE
                    noMore.visibility = View.GONE
                }
                // load error: show the retry view
                3 -> {
                    loading.visibility = View.GONE
                    loadError.visibility = View.VISIBLE
                    noMore.visibility = View.GONE
                    // Tapping the error view calls the retryCallback passed to the adapter's
                    // constructor.
                    loadError.onClick { retryCallback() }
                }
                // no more data: hide the hint when the list does not fill the screen
                4 -> {
                    // The checks below show the hint whenever the list is not shown to fit on one
                    // screen: it has no children or is not attached, its first child is not
                    // position 0, or that child is scrolled away from the top padding.
                    val lists = recyclerView
                    if (lists == null || lists.childCount <= 0) {
                        loading.visibility = View.GONE
                        loadError.visibility = View.GONE
                        noMore.visibility = View.VISIBLE
                        return
                    }
                    val child = lists.getChildAt(0)
                    if (child == null || lists.getChildAdapterPosition(child) != 0) {
                        loading.visibility = View.GONE
                        loadError.visibility = View.GONE
                        noMore.visibility = View.VISIBLE
                        return
                    }
                    val rect = Rect()
                    lists.getDecoratedBoundsWithMargins(child, rect)
                    if (rect.top != lists.paddingTop) {
                        loading.visibility = View.GONE
                        loadError.visibility = View.GONE
                        noMore.visibility = View.VISIBLE
                        return
                    }
                    val lastChild = lists.getChildAt(lists.childCount - 1)
                    // The height that counts as the screen: the list's own height when its layout
                    // height is MATCH_PARENT, otherwise its parent view's height.
                    val screenHeight = if (lists.layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                            lists.height
                        } else {
                            ((lists.parent) as View).height
                        }
                    // If the last laid-out child is another row that reaches the screen bottom,
                    // the content fills the screen and the hint shows. Otherwise the list is short
                    // and the hint is hidden.
                    if (lastChild != itemView && lastChild.bottom >= screenHeight){
                        loading.visibility = View.GONE
                        loadError.visibility = View.GONE
                        noMore.visibility = View.VISIBLE
                        return
                    }
                    loading.visibility = View.GONE
                    loadError.visibility = View.GONE
                    noMore.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Each observer is wrapped before it reaches the base class, so positions reported for paged
     * content are shifted past the header slot.
     */
    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        observerProxy = AdapterDataObserverProxy(observer)
        super.registerAdapterDataObserver(observerProxy!!)
    }

    /**
     * Unregisters the stored wrapper, if any, instead of the given observer, then clears it.
     */
    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        if (observerProxy != null) {
            super.unregisterAdapterDataObserver(observerProxy!!)
        } else {
            super.unregisterAdapterDataObserver(observer)
        }
        observerProxy = null
    }

    inner class AdapterDataObserverProxy(
            private val adapterDataObserver: RecyclerView.AdapterDataObserver)
        : RecyclerView.AdapterDataObserver() {

        /**
         * Offset added to every reported position: 1 while the header is shown, else 0.
         */
        private fun getHeaderCount(): Int {
            return if (mIsShowHeader) 1 else 0
        }

        override fun onChanged() {
            adapterDataObserver.onChanged()
        }

        /**
         * Example: with the header shown, content inserted at 0 is reported to the RecyclerView at
         * position 1.
         */
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            adapterDataObserver.onItemRangeInserted(positionStart + getHeaderCount(), itemCount)
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            adapterDataObserver.onItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload)
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            adapterDataObserver.onItemRangeRemoved(positionStart + getHeaderCount(), itemCount)
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            adapterDataObserver.onItemRangeChanged(positionStart + getHeaderCount(), itemCount)
        }

        /**
         * Both ends of a move are shifted by the same offset.
         */
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            adapterDataObserver.onItemRangeMoved(
                    fromPosition + getHeaderCount(), toPosition + getHeaderCount(), itemCount)
        }
    }
}
