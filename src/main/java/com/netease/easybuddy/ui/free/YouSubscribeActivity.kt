/*
 * Shows the buddies the user has subscribed to in a pull-to-refresh list and lets each one be
 * subscribed or unsubscribed. A pull calls refresh, which fetches the list through
 * FreeOrderViewModel. Each successful load builds a new adapter and sends the list size back to
 * the view model. That count LiveData drives the title observed in initView. Subscribe and
 * unsubscribe calls show a progress dialog while loading, then flip the item's isSubscribed flag
 * in place and redraw the list.
 */
package com.netease.easybuddy.ui.free

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.easybuddy.R
import com.netease.easybuddy.db.AppDatabase
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.model.SubscribeBuddy
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.buddy.UserInfoActivity
import com.netease.easybuddy.util.onClick as onDebouncingClick
import com.netease.easybuddy.util.setStatusBarIconDark
import com.netease.easybuddy.util.setTranslucentStatusBar
import kotlinx.android.synthetic.main.activity_you_subscribe.*

class YouSubscribeActivity : BaseActivity() {

    // Assigned in onCreate before initView runs; reading it any earlier throws because it is
    // lateinit.
    lateinit var viewModel: FreeOrderViewModel

    // Stays null until the first successful load and is replaced on every later load, so the
    // subscribe callbacks reach it through a safe call.
    private var adapter: SubscribeBuddyAdapter? = null

    lateinit var db: AppDatabase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setStatusBarIconDark(this)
        // This must come before initView, which observes the count LiveData on this view model.
        viewModel = ViewModelProviders.of(this, modelFactory)[FreeOrderViewModel::class.java]
        setContentView(R.layout.activity_you_subscribe)
        initView()

        // swipe refresh
        refreshLayout.setRefreshing(true)
        // The listener is the only caller of refresh, so each pull attaches a new observer to the
        // LiveData that getSubscribeBuddyList returns.
        refreshLayout.setOnRefreshListener {
            refresh()
        }
    }

    private fun initView() {
        actionBack.onDebouncingClick {
            finish()
        }
        viewModel.getSubscribeBuddyCount().observe(this, Observer {
            // A null count shows as zero, so the title reads 已抢预约(0) until a size is posted.
            val count = it ?: 0
            actionTitle.text = "已抢预约($count)"
        })
    }

    private fun refresh() {
        viewModel.getSubscribeBuddyList().observe(this, Observer {
            // Status is read before the null check, so a null resource or a null status drops the
            // update with no change to the screen.
            val status = it?.status
            it ?: return@Observer
            status ?: return@Observer

            // Only SUCCESS and ERROR are handled, so a LOADING update leaves the refresh spinner
            // as it is.
            when (status) {
                Status.SUCCESS -> {
                    refreshLayout.setRefreshing(false)
                    it.data?.let {
                        val subscribeBuddies = it.buddyList
                        populateBuddyList(subscribeBuddies)
                    }
                }
                Status.ERROR -> {
                    it.message?.let {
                        toast(it)
                    }
                    refreshLayout.setRefreshing(false)
                }
            }
        })
    }

    private fun populateBuddyList(list: List<SubscribeBuddy>) {
        // Sends the size back to the view model, which updates the title through the observer in
        // initView; for example, a list of three buddies gives a title count of 3.
        viewModel.updateSubscribeBuddyCount(list.size)
        if (list.isEmpty()) {
            emptyGroup.visibility = View.VISIBLE
        } else {
            emptyGroup.visibility = View.GONE
        }
        // The detail callback turns the item's id into an Int for UserInfoActivity.
        adapter = SubscribeBuddyAdapter(
            list, imageLoader,
            unSubscribeBlock = {
                unSubscribeBuddy(it)
            },
            subscribeBlock = {
                subscribeBuddy(it)
            },
            buddyDetailCallback = { item ->
                UserInfoActivity.start(this, item.id.toInt(), true)
            }
        )
        // The layout manager is assigned again on every load, together with the new adapter.
        ebw_swipe_target.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        ebw_swipe_target.adapter = adapter
    }

    private fun unSubscribeBuddy(buddy: SubscribeBuddy) {
        viewModel.unSubscribeBuddy(buddy.id).observe(this, Observer {
            val status = it?.status
            it ?: return@Observer
            status ?: return@Observer

            when (status) {
                Status.LOADING -> {
                    showInProgressDialog()
                }
                Status.ERROR -> {
                    dismissInProgressDialog()
                    it.message?.let {
                        toast(it)
                    }
                }
                Status.SUCCESS -> {
                    dismissInProgressDialog()
                    // Changes the item inside the adapter's list directly, then redraws the whole
                    // list; the list size stays the same, so the title count does not change.
                    buddy.isSubscribed = false
                    adapter?.notifyDataSetChanged()
                    it.message?.let {
                        toast(it)
                    }
                }
            }
        })
    }

    private fun subscribeBuddy(buddy: SubscribeBuddy) {
        viewModel.subscribeBuddy(buddy.id).observe(this, Observer {
            val status = it?.status
            it ?: return@Observer
            status ?: return@Observer

            when (status) {
                Status.LOADING -> {
                    showInProgressDialog()
                }
                Status.ERROR -> {
                    it.message?.let {
                        toast(it)
                    }
                    dismissInProgressDialog()
                }
                Status.SUCCESS -> {
                    dismissInProgressDialog()
                    buddy.isSubscribed = true
                    adapter?.notifyDataSetChanged()
                    it.message?.let {
                        toast(it)
                    }
                }
            }
        })
    }

    companion object {

        /**
         * Starts the screen with no extras, since it loads its own data.
         */
        fun startActivity(activity: Activity) {
            val intent = Intent(activity, YouSubscribeActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
