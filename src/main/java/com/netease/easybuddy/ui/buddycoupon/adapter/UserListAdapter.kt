/*
 * Shows a paged list of users to pick from, with a loading footer driven by the base load-more
 * adapter. Each user row reads the shared chosenUsers map and sentUsers set when it is bound,
 * which sets the checkbox and can swap it for a sent marker. Taps on a row reach onItemClicked
 * only for users not in sentUsers. The footer holder is kept when it is created, so the base
 * class's load-state changes can update it, and tapping it after a failure requests the page
 * again. Changes to either collection show only once the affected rows are bound again.
 */
package com.netease.easybuddy.ui.buddycoupon.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.User
import com.netease.easybuddy.ui.base.adapter.BaseLoadMoreListAdapter
import com.netease.easybuddy.ui.base.adapter.BaseLoadMoreListAdapter.LoadState
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.onClick as clickWithDelay

class UserListAdapter(
    val imageLoader: ImageLoader,
    val chosenUsers: HashMap<Int, User>,
    val sentUsers: HashSet<Int>,
    pageSize: Int,
    onRequestLoadMoreListener: () -> Unit,
    val onItemClicked: (User) -> Unit
) : BaseLoadMoreListAdapter<User>(pageSize, onRequestLoadMoreListener) {

    /**
     * Null until the base adapter creates a footer, so state changes before that are dropped. Each
     * new footer replaces the one held before it.
     */
    private var footerViewHolder: FooterViewHolder? = null

    override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return UserViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.choose_user_list_item, parent, false))
    }

    override fun onCreateFooterViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FooterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.loading_list_footer,
            parent, false))
            .also {
                footerViewHolder = it
            }
    }

    /**
     * Returns null, so no header view is built.
     */
    override fun onCreateHeaderViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        return null
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, item: User) {
        (holder as UserViewHolder).bind(item)
    }

    override fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder) {
        (holder as FooterViewHolder).bind()
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
    }

    override fun onLoadStateChanged(state: LoadState) {
        footerViewHolder?.updateState(state)
    }

    inner class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val avatar: ImageView = itemView.findViewById(R.id.avatar)

        private val nickname: TextView = itemView.findViewById(R.id.nickname)

        private val userId: TextView = itemView.findViewById(R.id.userId)

        private val checkbox: CheckBox = itemView.findViewById(R.id.checkbox)

        private val sentText: View = itemView.findViewById(R.id.sentText)

        fun bind(user: User) {
            user.avatar?.let {
                // The avatar is loaded only when present, and 270 is passed as the size.
                imageLoader.load(it, avatar, size = 270)
            }

            nickname.text = user.nickname

            userId.text = "ID:${user.id}"

            // Set on every bind because recycled holders keep the state of the user they showed
            // before.
            checkbox.isChecked = chosenUsers.containsKey(user.id)

            // Being sent wins over being chosen: a sent user's checkbox is hidden even if the id
            // is in chosenUsers.
            if (sentUsers.contains(user.id)) {
                checkbox.visibility = View.GONE
                sentText.visibility = View.VISIBLE
            } else {
                checkbox.visibility = View.VISIBLE
                sentText.visibility = View.GONE
            }

            // The listener is replaced on each bind so it uses the current user. sentUsers is
            // checked again at tap time because it may change after binding.
            itemView.clickWithDelay(10) {
                if (!sentUsers.contains(user.id)) {
                    onItemClicked(user)
                }
            }
        }
    }

    inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val loadingView = itemView.findViewById<View>(R.id.loading)

        private val text = itemView.findViewById<TextView>(R.id.text)

        fun bind() {
            itemView.clickWithDelay {
                // Taps are ignored unless the last load failed.
                if (getLoadState() == LoadState.FAILED) {
                    onRequestLoadMoreListener()
                }
            }
        }

        fun updateState(state: LoadState) {
            // Shown first because NO_MORE hides the whole footer, and any later state has to bring
            // it back.
            itemView.visibility = View.VISIBLE

            when (state) {
                LoadState.LOADING -> {
                    text.text = ""
                    this.loadingView.visibility = View.VISIBLE
                }

                LoadState.SUCCESS -> {
                    text.text = ""
                    this.loadingView.visibility = View.GONE
                }

                LoadState.FAILED -> {
                    // Shows the retry prompt that goes with the tap handler in bind.
                    text.text = "加载失败，点击重试"
                    loadingView.visibility = View.GONE
                }

                LoadState.NO_MORE -> {
                    // When no pages are left, the whole footer is hidden, not just its spinner and
                    // text.
                    itemView.visibility = View.GONE
                    text.text = ""
                    loadingView.visibility = View.GONE
                }
                else -> {}
            }
        }
    }
}
