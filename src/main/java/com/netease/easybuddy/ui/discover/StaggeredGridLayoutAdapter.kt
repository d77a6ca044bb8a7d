/*
 * Base paged-list adapter that puts an optional full-width header row at position 0 and an
 * optional footer row after the last item. Subclasses supply the header and content holders. Item
 * count, view type and getItem all account for these extra rows. Every observer registered with
 * the adapter is wrapped in a proxy that adds the header offset to positions reported by the paged
 * list, so the adapter's own notify calls in showFooter and refreshHeader subtract that offset
 * first. The footer shows a loading, retry or end-of-list state from mLoadState, and under a
 * staggered grid both extra rows span all columns.
 */
package com.netease.easybuddy.ui.discover

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.netease.easybuddy.R
import com.netease.easybuddy.util.onClick as singleClick

/**
 * CH and HH are the subclass's content and header holder types; the base works on plain ViewHolder
 * so it can also return its own footer holder, and it casts back before calling the subclass.
 */
abstract class StaggeredGridLayoutAdapter<T : Any, CH: RecyclerView.ViewHolder, HH: RecyclerView.ViewHolder>(
    diffCallback: DiffUtil.ItemCallback<T>, private val retryCallback: () -> Unit): PagedListAdapter<T, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * View types and load states are separate sets; LOADING shares the value 1 with
     * ITEM_TYPE_FOOTER, but the code never compares the two sets with each other.
     */
    companion object {
        const val ITEM_TYPE_CONTENT = 0
        const val ITEM_TYPE_FOOTER = 1
        const val ITEM_TYPE_HEADER = 2
        const val LOADING = 1
        const val LOAD_ERROR = 3
        const val NO_MORE = 4
    }

    protected var mIsShowFooter = false
    /**
     * Public and settable; refreshHeader is the path that turns it on together with an insert
     * notification, and the proxies read it to decide their shift.
     */
    var mIsShowHeader = false
    /**
     * Read by FooterViewHolder.bind; it starts at LOADING, so a footer bound before any state
     * change shows the progress view.
     */
    protected var mLoadState = LOADING
    private var observerProxy: AdapterDataObserverProxy? = null
    /**
     * Maps each registered observer to its proxy, so unregister can find the object super actually
     * holds.
     */
    private val observerProxies = HashMap<RecyclerView.AdapterDataObserver, AdapterDataObserverProxy>()
    private var recyclerView: RecyclerView? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Only the footer layout is owned by this class; header and content holders come from the
        // subclass.
        return if (viewType == ITEM_TYPE_FOOTER) {
            FooterViewHolder(inflater.inflate(R.layout.list_footer_item, parent, false))
        } else if (viewType == ITEM_TYPE_HEADER) {
            onCreateHeaderViewHolder(inflater, parent)
        } else {
            onCreateContentViewHolder(inflater, parent)
        }
    }

    /**
     * Wraps the observer so positions reported by the paged list, which count data items only, are
     * shifted past the header row. Each proxy is stored against the observer it wraps.
     */
    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        observerProxy = AdapterDataObserverProxy(observer)
        observerProxies[observer] = observerProxy!!
        super.registerAdapterDataObserver(observerProxy!!)
    }

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        // The proxy stored for this observer is what super registered, so it is removed in place
        // of the observer passed in.
        observerProxies.remove(observer)?.let {
            super.unregisterAdapterDataObserver(it)
        } ?: super.unregisterAdapterDataObserver(observer)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The view type is recomputed here from the current flags, so dispatch follows where the
        // header and footer sit at bind time.
        if (getItemViewType(position) == ITEM_TYPE_HEADER) {
            @Suppress("UNCHECKED_CAST")
            onBindHeaderViewHolder(holder as HH)
        } else if (getItemViewType(position) == ITEM_TYPE_FOOTER) {
            (holder as StaggeredGridLayoutAdapter<*, *, *>.FooterViewHolder).bind()
        } else {
            @Suppress("UNCHECKED_CAST")
            onBindContentViewHolder(holder as CH, position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The footer is checked first and sits at itemCount - 1; with both rows shown and 10
        // items, position 0 is the header, 1 to 10 are content and 11 is the footer.
        if (mIsShowFooter && position == itemCount - 1) {
            return ITEM_TYPE_FOOTER
        } else if (mIsShowHeader && position == 0) {
            return ITEM_TYPE_HEADER
        }
        return ITEM_TYPE_CONTENT
    }

    /**
     * Paged list size plus one for each shown extra row: 10 items with both rows gives 12.
     */
    override fun getItemCount() = super.getItemCount()
        .let {
            if (mIsShowFooter) {
                it + 1
            } else {
                it
            }
        }
        .let {
            if (mIsShowHeader) {
                it + 1
            } else {
                it
            }
        }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)

        // Under other layout managers the params are not StaggeredGridLayoutManager.LayoutParams,
        // so the casts below are made only after this check.
        if (isStaggeredGridLayout(holder)) {
            val position = holder.layoutPosition
            // Header and footer take the full width across all spans; content rows are set back to
            // a single span explicitly.
            if (mIsShowFooter && position == itemCount - 1) {
                val lp = holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
                lp.isFullSpan = true
            } else if (mIsShowHeader && position == 0) {
                val lp = holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
                lp.isFullSpan = true
            } else {
                val lp = holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
                lp.isFullSpan = false
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Kept for FooterViewHolder, which inspects the list's children to decide whether to show
        // the end-of-list hint.
        this@StaggeredGridLayoutAdapter.recyclerView = recyclerView
    }

    abstract fun onCreateContentViewHolder(inflater: LayoutInflater, parent: ViewGroup): CH

    abstract fun onBindContentViewHolder(holder: CH, position: Int)

    abstract fun onCreateHeaderViewHolder(inflater: LayoutInflater, parent: ViewGroup): HH

    abstract fun onBindHeaderViewHolder(holder: HH)

    /**
     * Removes the header offset so a subclass can pass its bound adapter position straight
     * through; position 1 with a header maps to paged item 0.
     */
    override fun getItem(position: Int) = super.getItem(
        if (mIsShowHeader) position - 1 else position)

    inner class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val loading = view.findViewById<View>(R.id.loading)
        private val loadError = view.findViewById<View>(R.id.loadError)
        private val noMore = view.findViewById<View>(R.id.noMore)

        fun bind() {
            // A load state outside the three constants matches no branch and leaves the views as
            // they were.
            when (mLoadState) {
                LOADING -> {
                    loading.visibility = View.VISIBLE
                    loadError.visibility = View.GONE
                    noMore.visibility = View.GONE
                }
                LOAD_ERROR -> {
                    loading.visibility = View.GONE
                    loadError.visibility = View.VISIBLE
                    noMore.visibility = View.GONE
                    // The listener is set again on every bind in the error state and calls the
                    // retry callback passed to the constructor.
                    loadError.singleClick {
                        retryCallback.invoke()
                    }
                }
                NO_MORE -> {
                    // the "no more" hint is hidden while the whole list fits on the screen
                    var fitsScreen = false
                    recyclerView?.apply {
                        if (childCount > 0) {
                            val firstChild = getChildAt(0)
                            // The list counts as fitting only when adapter position 0 is the first
                            // child and its decorated top sits at the top padding, meaning nothing
                            // is scrolled off above.
                            if (firstChild != null && getChildAdapterPosition(firstChild) == 0) {
                                val rect = Rect()
                                getDecoratedBoundsWithMargins(firstChild, rect)
                                if (rect.top == paddingTop) {
                                    val lastChild = getChildAt(childCount - 1)
                                    // The list's own height is used when it is MATCH_PARENT,
                                    // otherwise its parent's; the list fits if the footer is the
                                    // last child or the last child ends above that height.
                                    val height =
                                        if (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                                            this.height
                                        } else {
                                            (parent as View).height
                                        }
                                    if (lastChild == itemView || lastChild.bottom < height) {
                                        fitsScreen = true
                                    }
                                }
                            }
                        }
                    }
                    if (fitsScreen) {
                        loading.visibility = View.GONE
                        loadError.visibility = View.GONE
                        noMore.visibility = View.GONE
                    } else {
                        loading.visibility = View.GONE
                        loadError.visibility = View.GONE
                        noMore.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /** The proxy adds the header row to every position, so the adapter's own notify calls take it off first. */
    private fun headerShift() = if (mIsShowHeader) 1 else 0

    private fun isStaggeredGridLayout(holder: RecyclerView.ViewHolder): Boolean {
        val layoutParams = holder.itemView.layoutParams
        return layoutParams != null && layoutParams is StaggeredGridLayoutManager.LayoutParams
    }

    inner class AdapterDataObserverProxy(private val adapterDataObserver: RecyclerView.AdapterDataObserver) :
        RecyclerView.AdapterDataObserver() {
        /**
         * Recomputed on each call, so positions shift correctly right after mIsShowHeader changes.
         */
        private val headerCount: Int
            get() = if (mIsShowHeader) 1 else 0

        /**
         * A full change carries no positions, so it is passed on unchanged.
         */
        override fun onChanged() {
            adapterDataObserver.onChanged()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            adapterDataObserver.onItemRangeChanged(positionStart + headerCount, itemCount)
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            adapterDataObserver.onItemRangeChanged(positionStart + headerCount, itemCount, payload)
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            adapterDataObserver.onItemRangeInserted(positionStart + headerCount, itemCount)
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            adapterDataObserver.onItemRangeRemoved(positionStart + headerCount, itemCount)
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            adapterDataObserver.onItemRangeMoved(
                fromPosition + headerCount,
                toPosition + headerCount, itemCount
            )
        }
    }

    fun showFooter(isShowFooter: Boolean, loadState: Int) {
        // Nothing happens while the paged list is empty and no footer is shown, so an empty list
        // never gets a lone footer row.
        if (mIsShowFooter || super.getItemCount() != 0) {
            if (isShowFooter != mIsShowFooter) {
                mIsShowFooter = isShowFooter
                if (mIsShowFooter) {
                    // With a header and 10 items, itemCount becomes 12 and the footer sits at 11;
                    // 11 - 1 = 10 is sent, and the proxy adds 1 back to reach 11.
                    notifyItemInserted(itemCount - 1 - headerShift())
                } else {
                    // mIsShowFooter is already false here, so itemCount (11 in the same example)
                    // equals the old footer position.
                    notifyItemRemoved(itemCount - headerShift())
                }
            }
            // A new state is stored only when the footer is requested; a state passed with
            // isShowFooter false is dropped and mLoadState keeps its old value.
            if (loadState != mLoadState && isShowFooter) {
                mLoadState = loadState
                notifyItemChanged(itemCount - 1 - headerShift())
            }
        }
    }

    /** Shows the header row, or rebinds it when it is already shown. */
    fun refreshHeader() {
        if (mIsShowHeader) {
            // This sends 0 - 1 = -1, which the proxy turns back into position 0.
            notifyItemChanged(0 - headerShift())
        } else {
            mIsShowHeader = true
            // mIsShowHeader is set first so headerShift is 1 and the insert reaches observers as
            // position 0.
            notifyItemInserted(0 - headerShift())
        }
    }
}
