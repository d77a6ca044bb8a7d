/*
 * Shows the user's follow list, but only after the view model reports SUCCESS for clearing the old
 * list; only then does initList build it. initList gives a paged adapter two callbacks: one
 * chooses follow or unfollow by the entry's mode, the other opens the user's profile. It then
 * observes the listing's paged list, network state and refresh state. follow and unfollow each
 * observe the LiveData returned by the matching view model call. LOADING shows a progress dialog,
 * SUCCESS or ERROR dismisses it, and SUCCESS redraws only the tapped row.
 */
package com.netease.easybuddy.ui.my

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.easybuddy.R
import com.netease.easybuddy.model.FollowInfo
import com.netease.easybuddy.model.NetworkStateEnum
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.buddy.UserInfoActivity
import com.netease.easybuddy.ui.my.adapter.FollowerPagedListAdapter
import com.netease.easybuddy.util.Preferences
import com.netease.easybuddy.util.onClick as setDebounceClick
import com.netease.easybuddy.util.setStatusBarLightMode
import com.netease.easybuddy.util.setTranslucentStatusBar
import android.os.Bundle
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_following_list.*

class FollowingListActivity : BaseActivity() {

    // It is lateinit, so reading it before injection throws; onCreate reads it when it builds the
    // view model.
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var viewModel: FollowViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTranslucentStatusBar(this)
        setStatusBarLightMode(this)

        setContentView(R.layout.activity_following_list)

        viewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(FollowViewModel::class.java)

        actionBack.setDebounceClick {
            this@FollowingListActivity.finish()
        }

        // Only SUCCESS runs initList; LOADING, ERROR or a null response leave the screen without
        // an adapter.
        viewModel.clearFollowList().observe(this, Observer { response ->
            response?.let {
                when (response.status) {
                    Status.SUCCESS -> {
                        initList()
                    }
                    else -> { }
                }
            }
        })

    }

    private fun initList() {
        val listing = viewModel.followerList()
        // The first lambda gets the tapped FollowInfo and its adapter position, which follow or
        // unfollow later pass to notifyItemChanged; the second gets only the item and opens its
        // profile.
        val adapter = FollowerPagedListAdapter(imageLoader, { it, position ->
            when (it.mode) {
                // mode 0 or 2 sends a follow request; every other value sends an unfollow.
                0, 2 -> {
                    follow(it, position)
                }
                else -> {
                    unfollow(it, position)
                }
            }
        }, {
            UserInfoActivity.start(this, it.user.id)
        })
        recyclerView.layoutManager = LinearLayoutManager(this@FollowingListActivity)
        recyclerView.adapter = adapter

        // Every new page snapshot replaces the adapter's list, and the adapter works out the row
        // changes.
        listing.pagedList.observe(this, Observer {
            adapter.submitList(it)
        })

        // RUNNING, SUCCESS, FAILED and NO_MORE each drive the progress dialog; FAILED also shows
        // the message, and NO_MORE also reveals emptyView. A null state falls into the empty else
        // branch.
        listing.networkState.observe(this, Observer {
            when (it?.state) {
                NetworkStateEnum.RUNNING -> {
                    showInProgressDialog()
                }
                NetworkStateEnum.SUCCESS -> {
                    dismissInProgressDialog()
                }
                NetworkStateEnum.FAILED -> {
                    dismissInProgressDialog()
                    toast(it.msg.toString())
                }
                NetworkStateEnum.NO_MORE -> {
                    dismissInProgressDialog()
                    emptyView.visibility = View.VISIBLE
                    emptyButton.setDebounceClick {
                        // Stores 2 under main_page_tab_index before closing, so the value is
                        // already saved when the previous screen resumes.
                        Preferences.put("main_page_tab_index", 2)
                        this@FollowingListActivity.finish()
                    }
                }
                else -> {

                }
            }
        })

        // Of the refresh states, only a failure reaches the user, as a toast.
        listing.refreshState.observe(this, Observer {
            when (it?.state) {
                NetworkStateEnum.FAILED -> {
                    toast(it.msg.toString())
                }
                else -> {

                }
            }
        })

        // Runs once all three observers are registered, so every state it causes is handled above.
        listing.retry()

        emptyButton.setDebounceClick {
            Preferences.put("main_page_tab_index", 2)
            this@FollowingListActivity.finish()
        }
    }

    // A new observer is added on each call, bound to this activity's lifecycle, so it ends when
    // the activity is destroyed.
    private fun follow(info: FollowInfo, position: Int) {
        viewModel.follow(info).observe(this, Observer { response ->
            response?.let {
                when (response.status) {
                    Status.SUCCESS -> {
                        dismissInProgressDialog()
                        // The adapter is non-null here because initList sets it before any row can
                        // be tapped.
                        recyclerView.adapter!!.notifyItemChanged(position)
                        toast(getString(R.string.followed))
                    }
                    Status.ERROR -> {
                        dismissInProgressDialog()
                        toast(response.message.toString())
                    }
                    Status.LOADING -> {
                        showInProgressDialog()
                    }
                    else -> {
                    }
                }
            }
        })
    }

    // Matches follow, except for the view model call and the success message.
    private fun unfollow(info: FollowInfo, position: Int) {
        viewModel.unfollow(info).observe(this, Observer { response ->
            response?.let {
                when (response.status) {
                    Status.SUCCESS -> {
                        dismissInProgressDialog()
                        recyclerView.adapter!!.notifyItemChanged(position)
                        toast(getString(R.string.unfollowed))
                    }
                    Status.ERROR -> {
                        dismissInProgressDialog()
                        toast(response.message.toString())
                    }
                    Status.LOADING -> {
                        showInProgressDialog()
                    }
                    else -> {
                    }
                }
            }
        })
    }

}
