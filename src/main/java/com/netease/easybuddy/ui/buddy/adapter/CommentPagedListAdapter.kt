/*
 * Shows a buddy's comments as a RecyclerView list with a summary header row above them and a
 * network-state footer row below, both present only while the paged list holds at least one
 * comment. Callers hand new PagedLists to submitList, and the AsyncPagedListDiffer compares them
 * with COMPARATOR and reports row changes through the shifted callback. Each row's view type is a
 * layout resource id chosen by position, so onCreateViewHolder and onBindViewHolder both switch on
 * the same three layouts. setNetworkState stores the state that the footer reads when it is bound.
 */
package com.netease.easybuddy.ui.buddy.adapter

import android.view.ViewGroup
import androidx.paging.AsyncPagedListDiffer
import androidx.paging.PagedList
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Comment
import com.netease.easybuddy.model.CommentsInfo
import com.netease.easybuddy.model.NetworkState
import com.netease.easybuddy.util.ImageLoader

class CommentPagedListAdapter(
    private val imageLoader: ImageLoader,
    private val commentsInfo: CommentsInfo,
    private val buddyName: String,
    private val onAvatarClicked: (Comment) -> Unit,
    private val retryCallback: (() -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Last state given to setNetworkState; it is read only when the footer row is bound, and null
     * is passed through to the footer holder.
     */
    private var networkState: NetworkState? = null

    // The paged list counts comments from 0, but the header takes row 0, so its updates move down one row.
    private val differ = AsyncPagedListDiffer(object : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) = notifyItemRangeInserted(position + 1, count)
        override fun onRemoved(position: Int, count: Int) = notifyItemRangeRemoved(position + 1, count)
        override fun onMoved(fromPosition: Int, toPosition: Int) = notifyItemMoved(fromPosition + 1, toPosition + 1)
        override fun onChanged(position: Int, count: Int, payload: Any?) = notifyItemRangeChanged(position + 1, count, payload)
    }, AsyncDifferConfig.Builder(COMPARATOR).build())

    fun submitList(pagedList: PagedList<Comment>?) = differ.submitList(pagedList)

    /**
     * Takes an index into the paged list, not an adapter position; reading from the differ can
     * also prompt the PagedList to load pages near that index.
     */
    private fun getItem(position: Int) = differ.getItem(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // The parent is cast to RecyclerView, so this adapter must be attached directly to a
            // RecyclerView or creating the footer throws.
            R.layout.comment_list_footer -> CommentListFooterHolder.create(parent as RecyclerView, retryCallback)
            R.layout.comment_list_header -> CommentListHeaderHolder.create(parent)
            R.layout.comment_list_item -> CommentViewHolder.create(parent, imageLoader, buddyName, onAvatarClicked)
            else -> throw IllegalArgumentException("unknown view type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            R.layout.comment_list_footer -> (holder as CommentListFooterHolder).bindTo(networkState)
            R.layout.comment_list_header -> (holder as CommentListHeaderHolder).bindTo(commentsInfo)
            // The header takes position 0, so list items are shifted by one
            R.layout.comment_list_item -> (holder as CommentViewHolder).bind(getItem(position - 1)!!)
        }
    }

    /**
     * The footer is checked before the header. With one comment, itemCount is 3: row 0 is the
     * header, row 1 the comment, row 2 the footer; with no comments there are no rows at all.
     */
    override fun getItemViewType(position: Int): Int {
        return if (hasFooter() && position == itemCount - 1) {
            R.layout.comment_list_footer
        } else if (hasHeader() && position == 0) {
            R.layout.comment_list_header
        } else {
            R.layout.comment_list_item
        }
    }

    /**
     * For example, 10 comments give 10 + 1 + 1 = 12 rows, and 0 comments give 0.
     */
    override fun getItemCount() = differ.itemCount + (if (hasFooter()) 1 else 0) + (if (hasHeader()) 1 else 0)

    /**
     * Only the last row is refreshed, which is the footer whenever any comments are present.
     */
    fun setNetworkState(networkState: NetworkState?) {
        this.networkState = networkState
        notifyItemChanged(itemCount - 1)
    }

    /**
     * The footer and header use the same test, so they always appear or vanish together.
     */
    private fun hasFooter() = differ.itemCount > 0

    private fun hasHeader() = differ.itemCount > 0

    companion object {
        /**
         * Rows match by id, but only content, avatar, rating and nickname count as content, so
         * changes to any other field do not rebind a row.
         */
        val COMPARATOR = object : DiffUtil.ItemCallback<Comment>() {
            override fun areItemsTheSame(oldItem: Comment, newItem: Comment): Boolean =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: Comment, newItem: Comment): Boolean {
                return oldItem.content == newItem.content && oldItem.avatar == newItem.avatar
                        && oldItem.rating == newItem.rating && oldItem.nickname == newItem.nickname
            }
        }
    }
}
