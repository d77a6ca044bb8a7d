/*
 * Shows a paged list of BuddyInfo in a RecyclerView on top of BaseLoadMoreListAdapter, which
 * supplies the content, header and footer slots. All content rows in one list use the same holder
 * type, chosen by isFromFreePlay. A free-play entry header shows only while the user has joined
 * free play with time left and the list is not empty. The footer holder is kept so that load state
 * changes can be passed to it.
 */
package com.netease.easybuddy.ui.main.adapter

import android.os.SystemClock
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.model.BuddyInfo
import com.netease.easybuddy.model.UserFreePlayInfo
import com.netease.easybuddy.ui.base.adapter.BaseLoadMoreListAdapter
import com.netease.easybuddy.util.ImageLoader

class BuddyListAdapter(
    private val userFreePlayInfo: UserFreePlayInfo?,
    private val isFromFreePlay: Boolean,
    pageSize: Int,
    requestLoadMoreListener: () -> Unit,
    private val onItemClicked: (BuddyInfo) -> Unit,
    private val onFooterClicked: () -> Unit,
    private val freePlayEntryClicked: (UserFreePlayInfo) -> Unit,
    private val imageLoader: ImageLoader
) :
    BaseLoadMoreListAdapter<BuddyInfo>(pageSize, requestLoadMoreListener) {

    /**
     * Stays null until the footer is first created, so load states reported before then are
     * dropped.
     */
    private var footerViewHolder: BuddyListFooterHolder? = null

    override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (isFromFreePlay) {
            FreeBuddyViewHolder.create(parent, imageLoader, onItemClicked)
        } else {
            BuddyViewHolder.create(parent, imageLoader, onItemClicked)
        }
    }

    override fun onCreateFooterViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BuddyListFooterHolder.create(parent as RecyclerView, onFooterClicked).also {
            footerViewHolder = it
        }
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FreeEntryViewHolder.create(parent, userFreePlayInfo, {
            // Refreshes position 0 only once the header should no longer show, so the row is
            // redrawn without it.
            if (!isShowHeader()) {
                notifyItemChanged(0)
            }
        }, {
            // Skipped when there is no free-play info.
            userFreePlayInfo?.let { freePlayEntryClicked.invoke(userFreePlayInfo) }
        })
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, item: BuddyInfo) {
        if (holder is BuddyViewHolder) {
            holder.bind(item)
        }
        if (holder is FreeBuddyViewHolder){
            holder.bind(item)
        }
    }

    override fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder) {

    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        if (holder is FreeEntryViewHolder){
            holder.bind()
        }
    }

    override fun isShowHeader(): Boolean = isUserJoinedFreePlay() && getRealItemCount() != 0


    /**
     * The header and the footer take the whole row of the grid.
     */
    fun isFullSpan(position: Int): Boolean = (isShowHeader() && position == 0) || isFooter(position)

    /**
     * Returns false when userFreePlayInfo is null or not joined. A joined user with leftSeconds of
     * 0 counts as having no time limit.
     */
    private fun isUserJoinedFreePlay(): Boolean {
        userFreePlayInfo?.let {
            if (it.joined) {
                //已经加入免费畅玩
                if (it.leftSeconds == 0) {
                    //未设置免费畅玩时间
                    return true
                }
                // Remaining milliseconds are the allowance minus the time since originClockTime.
                // With leftSeconds 60 and 15000 ms elapsed, 60000 - 15000 = 45000 > 0, so the
                // result is true. The 1000L keeps the product in Long.
                val finish = (it.leftSeconds * 1000L) - (SystemClock.elapsedRealtime() - it.originClockTime)
                return finish > 0
            }
        }
        return false
    }

    override fun onLoadStateChanged(state: LoadState) {
        footerViewHolder?.update(state)
    }


}
