/*
 * Shows a paged, pull-to-refresh list of users who have booked the current user, with a count
 * taken from the launching intent shown in the title. onCreate obtains the view model and calls
 * initView, which builds the adapter and RecyclerView and then calls refresh. Each refresh takes a
 * fresh Listing from the view model and observes its LiveData. The paged list feeds the adapter,
 * networkState drives the spinner and the isRefreshData flag, isEmpty toggles the empty view, and
 * refreshState sets the adapter footer.
 */
package com.netease.easybuddy.ui.free

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.NetworkStateEnum
import com.netease.easybuddy.model.SubscribeUser
import com.netease.easybuddy.repository.Listing
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.msg.ChatActivity
import com.netease.easybuddy.util.onClick as click
import com.netease.easybuddy.util.setStatusBarIconDark
import com.netease.easybuddy.util.setTranslucentStatusBar
import com.netease.easybuddy.widget.SwipeToLoadLayout.OnRefreshListener
import com.netease.easybuddy.widget.SwipeToLoadLayout

//我被预约
class SubscribeYouActivity : BaseActivity() {
    /**
     * Must be assigned in onCreate before initView runs, because refresh reads it.
     */
    lateinit var viewModel: FreeOrderViewModel
    lateinit var adapter: SubscribeAdapter

    //用于保存本次PagedList相关数据
    private var listing: Listing<SubscribeUser>? = null
    //列表数据是否更新中
    private var isRefreshData = false


    companion object {
        private const val KEY_SUBSCRIBE_COUNT = "subscribe_count"

        /**
         * The count is only shown in the title, so a caller passing a stale value gets a stale
         * title.
         */
        fun startActivity(context: Context, subscribeCount: Int) {
            val intent = Intent(context, SubscribeYouActivity::class.java)
            intent.putExtra(KEY_SUBSCRIBE_COUNT, subscribeCount)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setStatusBarIconDark(this)
        setContentView(R.layout.activity_subscribe_you)
        viewModel = ViewModelProviders.of(this, modelFactory).get(FreeOrderViewModel::class.java)
        initView()
    }

    private fun initView() {
        // A missing extra falls back to 0, giving the title "(0)".
        val subscribeCount = intent.getIntExtra(KEY_SUBSCRIBE_COUNT, 0)
        findViewById<TextView>(R.id.actionTitle).text = "已抢预约你的($subscribeCount)"
        findViewById<ImageButton>(R.id.actionBack).click {
            finish()
        }
        // The first lambda retries through the current listing and does nothing while listing is
        // null. The trailing lambda opens a chat using the tapped user's pigeonId.
        adapter = SubscribeAdapter(imageLoader, {
            listing?.retry?.invoke()
        }) {
            ChatActivity.start(this, it.pigeonId)
        }
        findViewById<RecyclerView>(R.id.ebw_swipe_target).apply {
            layoutManager = LinearLayoutManager(
                this@SubscribeYouActivity,
                LinearLayoutManager.VERTICAL, false
            )
        }
        findViewById<RecyclerView>(R.id.ebw_swipe_target).apply {
            adapter = this@SubscribeYouActivity.adapter
        }
        refresh()
    }

    fun refresh() {
        // Observers on the previous Listing are removed before it is replaced, so old LiveData
        // cannot keep pushing lists or states into this screen.
        listing?.pagedList?.removeObservers(this)
        listing?.networkState?.removeObservers(this)
        listing?.isEmpty?.removeObservers(this)
        listing?.refreshState?.removeObservers(this)
        //关联 ViewModel 和 Activity
        listing = viewModel.getSubscribeUserList()
        //监听 ViewModel 中PagedList<T>的数据,如果发生更新,刷新列表
        listing?.pagedList!!.observe(this, Observer {
            if (it != null) {
                adapter.submitList(it)
            }
        })


        // Tracks the whole load. RUNNING sets isRefreshData to true, and SUCCESS and FAILED clear
        // it. The swipe guard below depends on this flag.
        listing?.networkState!!.observe(this, Observer {
            when (it?.state) {
                NetworkStateEnum.SUCCESS -> {
                    isRefreshData = false
                    findViewById<SwipeToLoadLayout>(R.id.refreshLayout).setRefreshing(false)
                }

                NetworkStateEnum.RUNNING -> {
                    isRefreshData = true
                    findViewById<SwipeToLoadLayout>(R.id.refreshLayout).setRefreshing(true)
                }
                NetworkStateEnum.FAILED -> {
                    isRefreshData = false
                    findViewById<SwipeToLoadLayout>(R.id.refreshLayout).setRefreshing(false)
                    // Only a non-null failure message is toasted.
                    it.msg?.let { it1 -> this.toast(it1) }
                }
            }
        })
        // The listener is set again on every refresh, and each new one replaces the previous one
        // on the same layout.
        findViewById<SwipeToLoadLayout>(R.id.refreshLayout).setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh() {
                // A pull while a load is RUNNING is ignored, so overlapping Listings are not
                // created.
                if (!isRefreshData) {
                    refresh()
                }
            }
        })

        listing?.isEmpty?.observe(this, Observer {
            if (it != null) {
                // A true value shows the empty group and hides the tips text, and a false value
                // does the reverse. A null value leaves both views unchanged.
                if (it) {
                    findViewById<View>(R.id.emptyGroup).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tips).visibility = View.GONE
                } else {
                    findViewById<View>(R.id.emptyGroup).visibility = View.GONE
                    findViewById<TextView>(R.id.tips).visibility = View.VISIBLE
                }
            }
        })


        //监听 ViewModel 中网络请求的状态
        listing?.refreshState?.observe(this, Observer {
            // Each state maps to a fixed footer call on the adapter. An unlisted or null state
            // leaves the footer as it was.
            when (it?.state) {
                //本次刷新完毕
                NetworkStateEnum.SUCCESS -> {
                    adapter.showFooter(false, 2)
                }
                //刷新中
                NetworkStateEnum.RUNNING -> {
                    adapter.showFooter(true, 1)
                }
                //刷新失败
                NetworkStateEnum.FAILED -> {
                    adapter.showFooter(true, 3)
                }
                //全部加载完毕
                NetworkStateEnum.NO_MORE -> {
                    adapter.showFooter(true, 4)
                }
            }
        })
    }
}
