/*
 * Shows a paged list of users when sharing a chat room. Content rows show avatar, nickname and ID
 * and report taps, there is no header, and a footer reflects the base adapter's load state. The
 * adapter keeps the RecyclerView it is attached to for two uses: load state changes redraw the
 * last position, and the footer measures whether the list fills the screen. Tapping the footer
 * retries loading only after a failure.
 */
package com.netease.easybuddy.ui.chatroom.adapter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.User
import com.netease.easybuddy.ui.base.adapter.BaseLoadMoreListAdapter
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.onClick as setOnSingleClickListener

class ShareRoomUserListAdapter(
    private val imageLoader: ImageLoader,
    pageSize: Int,
    onRequestLoadMoreListener: () -> Unit,
    private val onItemClicked: (User) -> Unit
) : BaseLoadMoreListAdapter<User>(pageSize, onRequestLoadMoreListener) {

    override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.share_chat_room_user_item, parent, false)
        return UserViewHolder(view)
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        return null
    }

    override fun onCreateFooterViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_footer_item, parent, false)
        return FooterViewHolder(view)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {}

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, item: User) {
        (holder as? UserViewHolder)?.bind(item)
    }

    override fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder) {
        (holder as? FooterViewHolder)?.bind()
    }

    private var recyclerView: RecyclerView? = null

    /**
     * Stores the attached RecyclerView; until this runs, onLoadStateChanged does nothing and the
     * NO_MORE footer always shows its hint.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Rebinds the last position so the footer picks up the new state. It is skipped during layout
     * because notifying then makes RecyclerView throw, so in that case the footer keeps its old
     * look until it is next rebound.
     */
    override fun onLoadStateChanged(state: LoadState) {
        recyclerView?.let { view ->
            if (!view.isComputingLayout) {
                notifyItemChanged(itemCount - 1)
            }
        }
    }

    inner class UserViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val avatar = itemView.findViewById<ImageView>(R.id.avatar)
        private val userName = itemView.findViewById<TextView>(R.id.userName)
        private val userId = itemView.findViewById<TextView>(R.id.userId)

        fun bind(user: User) {
            imageLoader.load(user.avatar, avatar)
            userName.text = user.nickname
            userId.text = "ID:" + user.id
            // The listener is replaced on every bind so a recycled row reports the user it now
            // shows.
            itemView.setOnSingleClickListener {
                onItemClicked(user)
            }
        }
    }

    inner class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val loading = itemView.findViewById<View>(R.id.loading)
        private val loadError = itemView.findViewById<View>(R.id.loadError)
        private val noMore = itemView.findViewById<View>(R.id.noMore)

        fun bind() {
            // The state is read at bind time; later changes reach this row only through
            // onLoadStateChanged rebinding it.
            updateState(getLoadState())
            // Taps only retry when the last load failed; in every other state they are ignored.
            itemView.setOnSingleClickListener {
                if (getLoadState() == LoadState.FAILED) {
                    onRequestLoadMoreListener.invoke()
                }
            }
        }

        private fun updateState(state: LoadState) {
            // Every listed state keeps the footer itself visible and shows at most one of its
            // three child views; unlisted states change nothing.
            when (state) {
                LoadState.LOADING -> {
                    itemView.visibility = View.VISIBLE
                    loading.visibility = View.VISIBLE
                    loadError.visibility = View.GONE
                    noMore.visibility = View.GONE
                }
                LoadState.SUCCESS -> {
                    itemView.visibility = View.VISIBLE
                    loading.visibility = View.GONE
                    loadError.visibility = View.GONE
                    noMore.visibility = View.GONE
                }
                LoadState.FAILED -> {
                    itemView.visibility = View.VISIBLE
                    loading.visibility = View.GONE
                    loadError.visibility = View.VISIBLE
                    noMore.visibility = View.GONE
                }
                LoadState.NO_MORE -> {
                    // The list counts as not scrollable only when three things hold. Adapter
                    // position 0 must be the first child, and its decorated top including margins
                    // must sit exactly at the top padding. Then either the footer is the last
                    // child or the last child ends above the available height.
                    val rv = recyclerView
                    val firstChild = if (rv != null && rv.childCount > 0) rv.getChildAt(0) else null
                    // The "no more" hint is hidden while the whole list fits on one screen
                    val cannotScrollVertical =
                        if (rv != null && firstChild != null && rv.getChildAdapterPosition(firstChild) == 0) {
                            val rect = Rect()
                            rv.getDecoratedBoundsWithMargins(firstChild, rect)
                            if (rect.top == rv.paddingTop) {
                                val lastChild = rv.getChildAt(rv.childCount - 1)
                                // With MATCH_PARENT the RecyclerView's own height is the limit;
                                // otherwise the parent's height is used. Example: parent 1000 px
                                // tall and last child bottom at 800 means not scrollable, so the
                                // hint is hidden.
                                val height = if (rv.layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT)
                                    rv.height
                                else (rv.parent as View).height
                                lastChild == itemView || lastChild.bottom < height
                            } else {
                                false
                            }
                        } else {
                            false
                        }
                    if (cannotScrollVertical) {
                        itemView.visibility = View.VISIBLE
                        loading.visibility = View.GONE
                        loadError.visibility = View.GONE
                        noMore.visibility = View.GONE
                    } else {
                        itemView.visibility = View.VISIBLE
                        loading.visibility = View.GONE
                        loadError.visibility = View.GONE
                        noMore.visibility = View.VISIBLE
                    }
                }
                else -> {}
            }
        }
    }
}
