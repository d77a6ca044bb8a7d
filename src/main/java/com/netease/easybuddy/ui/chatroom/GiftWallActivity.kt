/*
 * Shows a four-column grid of gifts received by the user whose id arrives in the intent, loaded as
 * a paged listing from ChatRoomViewModel. onCreate sets up the status bar, the back and deal
 * buttons, the title, the pull-to-refresh listener and the adapter, then calls refresh for the
 * first load. Each refresh detaches observers from the previous listing, fetches a new one and
 * observes three streams: pages go to the adapter, refresh state drives the spinner and the
 * isRefreshData guard, and network state drives the list footer.
 */
package com.netease.easybuddy.ui.chatroom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.NetworkStateEnum
import com.netease.easybuddy.model.ReceivedGift
import com.netease.easybuddy.repository.Listing
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.chatroom.adapter.ReceivedGiftListAdapter
import com.netease.easybuddy.ui.discover.ChatRoomViewModel
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.util.onClick as clickDebounce
import com.netease.easybuddy.util.setStatusBarIconDark
import com.netease.easybuddy.util.setTranslucentStatusBar
import com.netease.easybuddy.widget.SwipeToLoadLayout

class GiftWallActivity : BaseActivity() {

    lateinit var viewModel: ChatRoomViewModel

    /**
     * Set true only while the refresh state is RUNNING, so a pull during a load does not start a
     * second listing.
     */
    private var isRefreshData = false

    private var listing: Listing<ReceivedGift>? = null
    private var adapter: ReceivedGiftListAdapter? = null

    companion object{
        /**
         * isSelf defaults to true. Both extras are read back later with different fallbacks for
         * user_id: -1 in the owner check and 0 when loading the listing.
         */
        fun startActivity(context: Context, userId: Int, isSelf: Boolean=true){
            val intent = Intent(context, GiftWallActivity::class.java)
            intent.putExtra("user_id", userId)
            intent.putExtra("is_self", isSelf)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTranslucentStatusBar(this)
        setStatusBarIconDark(this)
        setContentView(R.layout.activity_gift_wall)
        viewModel = getViewModel(ChatRoomViewModel::class.java)

        findViewById<ImageButton>(R.id.actionBack).clickDebounce{
            finish()
        }

        findViewById<TextView>(R.id.actionRight).clickDebounce{
            doWithMobileCheck{
                startActivity(Intent(this, GiftDealActivity::class.java))
            }
        }

        // With no current user, neither branch runs, so the layout's own title and actionRight
        // visibility stay in place.
        UserManager.currentUser()?.let {
            // Both conditions must hold. For example, current id 5 with user_id 5 but is_self
            // false takes the else branch: actionRight stays hidden and the title is
            // gift_received.
            if (it.id==intent.getIntExtra("user_id", -1)&&intent.getBooleanExtra("is_self", true)) {
                findViewById<TextView>(R.id.actionRight).visibility = View.VISIBLE
                findViewById<TextView>(R.id.actionTitle).setText(R.string.gift_my_received)
            }
            else {
                findViewById<TextView>(R.id.actionTitle).setText(R.string.gift_received)
            }
        }

        // A pull while a load is still running is ignored rather than replacing the listing
        // mid-request.
        findViewById<SwipeToLoadLayout>(R.id.refreshLayout).setOnRefreshListener {
            if(!isRefreshData){
                refresh()
            }
        }

        adapter = ReceivedGiftListAdapter(imageLoader) {

        }
        findViewById<RecyclerView>(R.id.ebw_swipe_target).layoutManager = GridLayoutManager(this, 4, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.ebw_swipe_target).adapter = adapter

        // Runs after the adapter is attached, so the first submitList has a list to fill.
        refresh()
    }

    private fun refresh(){

        // Old observers must go before the listing is replaced, or the previous LiveData would
        // keep pushing stale pages and states into the adapter and spinner.
        listing?.pagedList?.removeObservers(this)
        listing?.refreshState?.removeObservers(this)
        listing?.networkState?.removeObservers(this)

        // user_id falls back to 0 here, unlike the -1 used in the owner check.
        listing = viewModel.getGiftListing(intent.getIntExtra("user_id", 0))

        listing?.pagedList?.observe(this, Observer<PagedList<ReceivedGift>> { adapter?.submitList(it) })
        listing?.refreshState?.observe(this@GiftWallActivity, Observer {
            when (it.state) {
                NetworkStateEnum.RUNNING -> {
                    isRefreshData = true
                    findViewById<SwipeToLoadLayout>(R.id.refreshLayout).setRefreshing(true)
                }
                NetworkStateEnum.SUCCESS -> {
                    isRefreshData = false
                    findViewById<SwipeToLoadLayout>(R.id.refreshLayout).setRefreshing(false)

                }
                NetworkStateEnum.FAILED -> {
                    isRefreshData = false
                    findViewById<SwipeToLoadLayout>(R.id.refreshLayout).setRefreshing(false)
                    // A toast is shown only when the failure carries a message.
                    it.msg?.apply {
                        toast(this)
                    }
                }
                else -> {}
            }
        })

        listing?.networkState?.observe(this@GiftWallActivity, Observer {
            when (it?.state) {
                // Each state passes its own code as the second argument. SUCCESS is the only state
                // that hides the footer, and states not listed leave it as it is.
                NetworkStateEnum.RUNNING -> adapter?.showFooter(true, 1)
                NetworkStateEnum.SUCCESS -> adapter?.showFooter(false, 2)
                NetworkStateEnum.FAILED -> adapter?.showFooter(true, 3)
                NetworkStateEnum.NO_MORE -> adapter?.showFooter(true, 4)

                else -> {}
            }
        })
    }

}
