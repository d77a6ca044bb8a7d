/*
 * Shows a paged two-column feed of moments and keeps it in step with events published by a
 * DiscoverViewModel shared with the host activity. onActivityCreated sets up the adapter, the
 * RecyclerView and observers for posted, deleted and liked moments and for relationship changes,
 * then calls refresh. Each refresh drops the observers on the previous Listing, fetches a new one
 * and routes its paged list, refresh state, emptiness and paging state into the adapter, the swipe
 * layout and the empty view. isRefreshData stops pull-to-refresh from requesting a new listing
 * while one is still loading.
 */
package com.netease.easybuddy.ui.discover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.netease.easybuddy.R
import com.netease.easybuddy.api.ApiHelper
import com.netease.easybuddy.model.Moment
import com.netease.easybuddy.model.NetworkState
import com.netease.easybuddy.model.NetworkStateEnum
import com.netease.easybuddy.repository.Listing
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.util.EventLog
import com.netease.easybuddy.util.onClick as click
import com.netease.easybuddy.widget.SwipeToLoadLayout.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_follow.*

class FollowFragment : BaseFragment() {

    lateinit var viewModel: DiscoverViewModel
    lateinit var adapter: FollowMomentListAdapter

    // Set by the item click callback, together with mMoment, to the clicked item's index.
    private var position: Int = 0

    private var mMoment: Moment? = null

    // True from a RUNNING refresh state until SUCCESS or FAILED arrives; read by the
    // pull-to-refresh listener.
    private var isRefreshData: Boolean = false

    // Replaced on every refresh; the adapter's retry callback invokes the current listing's retry.
    var listing: Listing<Moment>? = null

    companion object {
        fun newInstance() = FollowFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_follow, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to the activity, so this fragment shares the view model, and its events, with
        // other fragments of the same activity.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory)[DiscoverViewModel::class.java]
        go_around.click {
            viewModel.goAroundEvent.call()
        }
        adapter = FollowMomentListAdapter(imageLoader = imageLoader, callback = { moment, pos ->
            this.mMoment = moment
            this.position = pos
            DynamicListActivity.startActivity(activity!!, 0, moment)
        }, retryCallback = {
            listing?.retry?.invoke()
        }, headerClickCallback = { url ->
            activity?.let {
                ChatRoomListActivity.start(it)
                // Logs only whether the banner url is empty, as "true" or "false", not the url
                // itself.
                EventLog.log("广场-广场Banner位点击", mapOf("广告url" to (url == "").toString()))
            }
        })
        ebw_swipe_target.apply {
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            setAdapter(this@FollowFragment.adapter)
        }
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
            // With no gap handling, items are not moved between the two spans to close gaps.
            gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        }
        ebw_swipe_target.layoutManager = layoutManager
        ebw_swipe_target.run {
            addItemDecoration(FollowMomentListAdapter.ItemDecoration())
            scrollToPosition(0)
        }

        // Any non-null posted moment reloads the feed, but only once the adapter already holds a
        // list.
        viewModel.postedMoment.observe(this, Observer {
            it?.run {
                adapter.currentList?.run {
                    refresh()
                }
            }
        })
        viewModel.bannerUrl.observe(this, Observer {
            adapter.setHeaderBanner(it)
        })

        // Every loaded moment whose author matches the event's userId takes the new relationship
        // value.
        viewModel.relationshipChange.observe(this, Observer {
            it?.run {
                adapter.currentList?.run {
                    snapshot().filter { item -> item.user.id == it.userId }.forEach { moment ->
                        moment.user.relationship = it.relationship
                    }
                }
            }
        })

        // Only the first moment with a matching id is updated; the whole adapter is then rebound.
        viewModel.likeChange.observe(this, Observer {
            it?.run {
                adapter.currentList?.run {
                    for (item in snapshot()) {
                        if (item.id == it.id) {
                            item.likeCount = it.likeCount
                            item.liked = it.liked
                            break
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        })

        // Reloads only if the deleted id is among the loaded moments; deletions outside the loaded
        // pages are ignored.
        viewModel.deletedMomentId.observe(this, Observer {
            it?.run {
                adapter.currentList?.run {
                    val momentDelete = snapshot().find { moment ->
                        moment.id == it
                    }
                    if (momentDelete != null) {
                        refresh()
                    }
                }
            }
        })
        // Only a true signal reloads; null and false are ignored.
        ApiHelper.refreshSignal.observe(this, Observer {
            if (it == true)
                refresh()
        })

        refresh()
    }

    fun refresh() {
        // Returns until the view exists, and again after it is destroyed, because refreshLayout
        // and empty_view belong to the view.
        view ?: return
        adapter.showFooter(false, 2)
        // Detaches the old listing first, so its late results cannot reach the adapter after the
        // new list arrives.
        listing?.pagedList?.removeObservers(this)
        listing?.refreshState?.removeObservers(this)
        listing?.isEmpty?.removeObservers(this)
        listing?.networkState?.removeObservers(this)
        listing = viewModel.getListing(2)
        listing!!.pagedList.observe(this@FollowFragment, Observer<PagedList<Moment>> { list ->
            list?.let {
                adapter.submitList(list)
            }
        })
        listing!!.refreshState.observe(this@FollowFragment, Observer<NetworkState> {
            when (it?.state) {
                NetworkStateEnum.RUNNING -> {
                    isRefreshData = true
                    refreshLayout.setRefreshing(true)
                }
                NetworkStateEnum.SUCCESS -> {
                    isRefreshData = false
                    refreshLayout.setRefreshing(false)
                    // Tells the view model that a follow refresh has succeeded, only on SUCCESS.
                    viewModel.onFollowRefreshed()
                }
                NetworkStateEnum.FAILED -> {
                    isRefreshData = false
                    refreshLayout.setRefreshing(false)
                    it.msg?.let { it1 -> toast(it1) }
                }
                else -> {}
            }
        })
        // Set again on each refresh, and each call replaces the previous listener.
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
                if (!isRefreshData) {
                    refresh()
                }
            }
        })
        listing?.isEmpty?.observe(this@FollowFragment, Observer {
            it?.let {
                if (it) {
                    empty_view.visibility = View.VISIBLE
                } else {
                    empty_view.visibility = View.GONE
                }
            }
        })
        // Maps each paging state to a footer mode for showFooter. RUNNING, FAILED and NO_MORE show
        // the footer, and SUCCESS hides it.
        listing?.networkState?.observe(this@FollowFragment, Observer { networkState ->
            when (networkState?.state) {
                NetworkStateEnum.RUNNING -> adapter.showFooter(true, 1)
                NetworkStateEnum.SUCCESS -> adapter.showFooter(false, 2)
                NetworkStateEnum.FAILED -> adapter.showFooter(true, 3)
                NetworkStateEnum.NO_MORE -> adapter.showFooter(true, 4)
                else -> {}
            }
        })
    }

}
