/*
 * Wraps a paged list adapter with an optional trailing footer row that reports load progress.
 * Subclasses create and bind the content rows, and the adapter adds one extra position at the end
 * while the footer is shown. Callers drive the footer through showFooter, which updates the shared
 * flag and load state and sends the matching insert, remove or change notification.
 * FooterViewHolder reads that state when it is bound. Attaching the adapter turns off item
 * animations and keeps the RecyclerView, which the footer uses to check whether the list fills the
 * screen.
 */
package com.netease.easybuddy.ui.order

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.netease.easybuddy.R
import com.netease.easybuddy.util.onClick as setOnThrottledClickListener

abstract class LinearLayoutAdapter<T : Any, VH : RecyclerView.ViewHolder>(diffCallback: DiffUtil.ItemCallback<T>,
                                                                          private val retryCallback: () -> Unit) : PagedListAdapter<T, RecyclerView.ViewHolder>(diffCallback) {

    companion object {

        const val ITEM_TYPE_CONTENT = 0

        const val ITEM_TYPE_FOOTER = 1

        const val LOAD_ERROR = 3

        const val NO_MORE = 4

    }

    protected var mIsShowFooter: Boolean = false

    /**
     * Starts at 1, the state that bind treats as hiding all three footer views.
     */
    protected var mLoadState: Int = 1

    var recyclerView: RecyclerView? = null

    override fun getItemViewType(position: Int): Int {
        // The footer takes the last position only while it is shown: with 10 items plus the
        // footer, itemCount is 11 and position 10 is the footer.
        return if (mIsShowFooter && position == itemCount - 1) {
            ITEM_TYPE_FOOTER
        } else {
            ITEM_TYPE_CONTENT
        }
    }

    override fun getItemCount(): Int {
        return if (mIsShowFooter) {
            super.getItemCount() + 1
        } else {
            super.getItemCount()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context!!)
        return if (viewType == ITEM_TYPE_FOOTER) {
            val footerView = inflater.inflate(R.layout.list_footer_item, parent, false)
            footerView.setBackgroundColor(footerBackgroundColor())
            FooterViewHolder(footerView)
        } else {
            onCreateContentViewHolder(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast to VH is unchecked, so every non-footer holder must come from
        // onCreateContentViewHolder.
        if (getItemViewType(position) == ITEM_TYPE_FOOTER) {
            (holder as LinearLayoutAdapter<*, *>.FooterViewHolder).bind()
        } else if (getItemViewType(position) == ITEM_TYPE_CONTENT) {
            onBindContentViewHolder(holder as VH, position)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The item animator must be non-null and a SimpleItemAnimator, or attaching throws.
        closeDefaultAnimator(recyclerView)
        this.recyclerView = recyclerView
    }

    private fun closeDefaultAnimator(view: RecyclerView) {
        view.itemAnimator!!.addDuration = 0
        view.itemAnimator!!.changeDuration = 0
        view.itemAnimator!!.moveDuration = 0
        view.itemAnimator!!.removeDuration = 0
        (view.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    open fun footerBackgroundColor(): Int {
        return 0
    }

    abstract fun onCreateContentViewHolder(parent: ViewGroup): VH

    abstract fun onBindContentViewHolder(holder: VH, position: Int)

    /**
     * Calls the paged list count directly, which leaves out the footer row.
     */
    fun getContentItemCount() = super.getItemCount()

    // The footer row shown after the content.
    fun hasExtraRow() = mIsShowFooter

    fun showFooter(isShowFooter: Boolean, loadState: Int) {
        // With no content and no footer, the call is ignored entirely, including the load state,
        // so a footer never appears over an empty list.
        if (!mIsShowFooter && itemCount == 0) {
            return
        }

        if (isShowFooter != mIsShowFooter) {
            mIsShowFooter = isShowFooter
            if (isShowFooter) {
                // The flag is already set here, so itemCount includes the footer: with 10 items
                // the insert is at position 10.
                notifyItemInserted(itemCount - 1)
            } else {
                // The flag is already cleared here, so itemCount equals the removed footer's old
                // position, for example 10.
                notifyItemRemoved(itemCount)
            }
        }

        // The load state is only recorded while the footer is shown. A state passed together with
        // false is dropped and must be passed again on the next show.
        if (loadState != mLoadState && isShowFooter) {
            mLoadState = loadState
            notifyItemChanged(itemCount - 1)
        }
    }

    inner class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val loading = view.findViewById<View>(R.id.loading)

        private val loadError = view.findViewById<View>(R.id.loadError)

        private val noMore = view.findViewById<View>(R.id.noMore)

        fun bind() {
            when (mLoadState) {
                1 -> {
                    loading.visibility = View.GONE
                    loadError.visibility = View.GONE
                    noMore.visibility = View.GONE
                }

                LOAD_ERROR -> {
                    loading.visibility = View.GONE
                    loadError.visibility = View.VISIBLE
                    noMore.visibility = View.GONE
                    // The retry listener is set again on every bind in this state and calls the
                    // constructor's retryCallback.
                    loadError.setOnThrottledClickListener {
                        retryCallback()
                    }
                }

                NO_MORE -> {
                    // The property is copied into a local so that it can be smart-cast after the
                    // null check.
                    val recyclerView = recyclerView
                    if (null != recyclerView && recyclerView.childCount > 0) {
                        val firstVisibleChild = recyclerView.getChildAt(0)
                        // The next checks run only when adapter position 0 is the first attached
                        // child, meaning the list is at or near its top.
                        if (firstVisibleChild != null && recyclerView.getChildAdapterPosition(firstVisibleChild) == 0) {
                            val tempRect = Rect()
                            recyclerView.getDecoratedBoundsWithMargins(firstVisibleChild, tempRect)
                            // A top equal to the padding means the first row is not scrolled at
                            // all.
                            if (tempRect.top == recyclerView.paddingTop) {
                                val lastVisibleChild = recyclerView.getChildAt(recyclerView.childCount - 1)
                                // The height to compare against is the RecyclerView's own height
                                // if it matches its parent, and otherwise the parent's height.
                                val recyclerViewHeight = if (recyclerView.layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT)
                                    recyclerView.height else (recyclerView.parent as View).height
                                // The list starts at the top and does not fill the visible height: hide the footer content
                                if (lastVisibleChild == itemView
                                        || lastVisibleChild!!.bottom < recyclerViewHeight) {
                                    loading.visibility = View.GONE
                                    loadError.visibility = View.GONE
                                    noMore.visibility = View.GONE
                                    return
                                }
                            }
                        }
                    }

                    // The list fills or scrolls past the visible height, so the no-more message is
                    // shown.
                    loading.visibility = View.GONE
                    loadError.visibility = View.GONE
                    noMore.visibility = View.VISIBLE
                }
            }
        }

    }

}
