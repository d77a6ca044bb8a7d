/*
 * Shows the current user's gift records in a paged list with sticky headers and pull-to-refresh.
 * onCreate builds the views and adapter, then calls refresh. refresh detaches observers from any
 * previous Listing and asks ChatRoomViewModel for a new one. It then wires that Listing's four
 * LiveData streams to the adapter, the refresh spinner, the list footer and the empty view.
 * isRefreshData is true while a load runs, so pulling during a load does not start a second
 * refresh.
 */
package com.netease.easybuddy.ui.chatroom

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.GiftRecord
import com.netease.easybuddy.model.NetworkStateEnum
import com.netease.easybuddy.repository.Listing
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.chatroom.adapter.GiftDealAdapter
import com.netease.easybuddy.ui.discover.ChatRoomViewModel
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.ui.wallet.adapter.StickHeaderItemDecoration
import com.netease.easybuddy.util.onClick as setDebouncedClick
import com.netease.easybuddy.util.setStatusBarIconDark
import com.netease.easybuddy.util.setTranslucentStatusBar
import com.netease.easybuddy.widget.SwipeToLoadLayout

class GiftDealActivity : BaseActivity() {
    private var adapter: GiftDealAdapter? = null
    private var isRefreshData = false
    private var listing: Listing<GiftRecord>? = null
    lateinit var viewModel: ChatRoomViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setStatusBarIconDark(this)
        viewModel = getViewModel(ChatRoomViewModel::class.java)
        setContentView(R.layout.activity_gift_deal)
        findViewById<ImageButton>(R.id.actionBack).setDebouncedClick {
            finish()
        }
        findViewById<SwipeToLoadLayout>(R.id.refreshLayout)
            .setOnRefreshListener {
                // Pulls are ignored while the networkState observer has reported RUNNING; the flag
                // clears on SUCCESS or FAILED.
                if (!isRefreshData) {
                    refresh()
                }
            }
        adapter = GiftDealAdapter({})
        val layoutManager = LinearLayoutManager(
            this, LinearLayoutManager.VERTICAL, false
        )
        findViewById<RecyclerView>(R.id.ebw_swipe_target).run {
            this.layoutManager = layoutManager
            adapter = this@GiftDealActivity.adapter
            // The cast needs GiftDealAdapter to implement StickyHeaderInterface; if it does not,
            // this throws ClassCastException while the screen is created.
            addItemDecoration(StickHeaderItemDecoration(this@GiftDealActivity.adapter!! as StickHeaderItemDecoration.StickyHeaderInterface))
        }
        refresh()
    }

    private fun refresh(
    ) {
        // Clearing the adapter and removing every observer from the old listing first stops its
        // LiveData from writing into the adapter once a new listing is attached.
        adapter?.clearData()
        listing?.pagedList?.removeObservers(this)
        listing?.networkState?.removeObservers(this)
        listing?.refreshState?.removeObservers(this)
        listing?.isEmpty?.removeObservers(this)
        // The callback given to getGiftRecords appends each batch it delivers to the adapter,
        // alongside the submitList calls from the pagedList observer below.
        UserManager.currentUser()?.let { user ->
            listing = viewModel.getGiftRecords(user.id) { list ->
               adapter?.appendData(list)
            }
        }
        listing?.pagedList?.observe(this, androidx.lifecycle.Observer {
            adapter?.submitList(it)
        })
        listing?.networkState?.observe(this, androidx.lifecycle.Observer {
            // networkState drives only the pull-to-refresh spinner and the error toast; any state
            // other than these three is ignored.
            when (it.state) {
                NetworkStateEnum.RUNNING -> {
                    isRefreshData = true
                    findViewById<SwipeToLoadLayout>(R.id.refreshLayout).isRefreshing = true
                }
                NetworkStateEnum.SUCCESS -> {
                    isRefreshData = false
                    findViewById<SwipeToLoadLayout>(R.id.refreshLayout).isRefreshing = false
                }
                NetworkStateEnum.FAILED -> {
                    isRefreshData = false
                    findViewById<SwipeToLoadLayout>(R.id.refreshLayout).isRefreshing = false
                    // A toast appears only on FAILED, and only when the state carries a non-null
                    // message.
                    it.msg?.let { toast(it) }
                }
                else -> {
                }
            }
        })
        // Footer state codes: 1 loading, 2 loaded, 3 failed, 4 no more data
        listing?.refreshState?.observe(this, androidx.lifecycle.Observer {
            // The safe call lets a null emission fall through to the empty else branch.
            when (it?.state) {
                NetworkStateEnum.RUNNING -> adapter?.showFooter(true, 1)
                NetworkStateEnum.SUCCESS -> adapter?.showFooter(false, 2)
                NetworkStateEnum.FAILED -> adapter?.showFooter(true, 3)
                NetworkStateEnum.NO_MORE -> adapter?.showFooter(true, 4)
                else -> {
                }
            }
        })
        listing?.isEmpty?.observe(this, Observer {
            // The empty placeholder is shown only while isEmpty emits true, and is removed from
            // layout otherwise.
            findViewById<TextView>(R.id.emptyView).visibility = if (it) View.VISIBLE else View.GONE
        })
    }
}
