/*
 * Shows a pull-to-refresh, paged list of "like" system messages inside a tab page, built lazily
 * the first time the page is switched on. onPageStateChanged fetches the activity-scoped
 * DiscoverViewModel, creates the adapter with its click, retry and avatar callbacks, wires the
 * RecyclerView and then calls refresh. refresh swaps in a fresh Listing from getMessageListing(2)
 * and observes its paged list, refresh state, emptiness and paging network state. refresh depends
 * on viewModel and adapter, so it can only run after that setup. onDestroyView clears the
 * initialized flag, so the next switch-on rebuilds everything against the new view.
 */
package com.netease.easybuddy.ui.discover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.easybuddy.R
import com.netease.easybuddy.api.ApiError
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.model.NetworkStateEnum
import com.netease.easybuddy.model.SysMessage
import com.netease.easybuddy.model.SysMessageUser
import com.netease.easybuddy.repository.Listing
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.buddy.UserInfoActivity
import com.netease.easybuddy.widget.TabPagerAdapter
import kotlinx.android.synthetic.main.fragment_like.*

class LikeFragment : BaseFragment(), TabPagerAdapter.OnPageSwitchedListener {

    companion object {

    }

    // Set only in onPageStateChanged; reading it before the page is first switched on throws
    // UninitializedPropertyAccessException.
    lateinit var viewModel: DiscoverViewModel
    // Null until the first refresh; each refresh replaces it, so the adapter's retry callback
    // always acts on the current listing.
    private var listing: Listing<SysMessage>? = null
    lateinit var adapter: LikeMessageAdapter
    // True while a refresh is running; the pull-to-refresh listener ignores gestures while it is
    // set.
    private var isRefreshData = false
    private var initialized = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_like, container, false)
    }

    /**
     * 是当前选中的Fragment
     */
    override fun onPageStateChanged(isOn: Boolean) {
        // Setup runs once per view; later on/off switches leave the existing list untouched.
        if (isOn && !initialized) {
            // Scoping to the activity gives every fragment of that activity using the same factory
            // the same DiscoverViewModel instance.
            viewModel = ViewModelProviders.of(
                activity!!,
                viewModelFactory
            ).get(DiscoverViewModel::class.java)
            adapter =
                LikeMessageAdapter(imageLoader, { message: SysMessage ->
                    showInProgressDialog()
                    // The progress dialog is dismissed on every result, but the moment screen
                    // opens only for ApiSuccess with non-null data.
                    viewModel.getMomentDetail(message.target.id, false)
                        .observe(this) { result ->
                            dismissInProgressDialog()
                            when (result) {
                                is ApiSuccess -> {
                                    result.body.data?.let {
                                        DynamicListActivity.startActivity(
                                            activity!!,
                                            2,
                                            it.moment
                                        )
                                    }
                                }
                                is ApiError -> toast(result.errorMessage)
                                else -> {}
                            }
                        }
                }, {
                    // Safe call: does nothing before the first refresh has created a listing.
                    listing?.retry?.invoke()
                }, { user: SysMessageUser ->
                    activity?.let {
                        UserInfoActivity.start(it, user.userId.toInt())
                    }
                })
            empty_notification_desc.text = "还未收到任何赞"
            ebw_swipe_target.also {
                it.adapter = adapter
            }.also {
                it.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                // Runs only after the adapter and layout manager are attached, so the first page
                // has somewhere to render.
                refresh()
            }
            initialized = true;
        }
    }

    fun refresh() {
        adapter.showFooter(false, 2)
        // Observers on the old listing are removed first; otherwise its LiveData would keep
        // pushing stale data and states into the shared adapter.
        listing?.pagedList?.removeObservers(this)
        listing?.refreshState?.removeObservers(this)
        listing?.isEmpty?.removeObservers(this)
        listing?.networkState?.removeObservers(this)
        listing = viewModel.getMessageListing(2)
        listing?.pagedList?.observe(this) {
            if (it != null) {
                // 显示数据
                adapter.submitList(it)
            }
        }
        listing?.refreshState?.observe(this) {
            when (it?.state) {
                NetworkStateEnum.RUNNING -> {
                    isRefreshData = true
                    refreshLayout.isRefreshing = true
                }

                NetworkStateEnum.SUCCESS -> {
                    isRefreshData = false
                    refreshLayout.isRefreshing = false
                    // Likes are marked read only after a refresh succeeds, not when it starts or
                    // fails.
                    viewModel.likesReadEvent().call()
                }
                NetworkStateEnum.FAILED -> {
                    isRefreshData = false
                    refreshLayout.isRefreshing = false
                    it?.msg?.let { it1 -> toast(it1) }
                }
                else -> {}
            }
        }
        // Re-registered on every refresh, which replaces the previous listener rather than adding
        // another.
        refreshLayout.setOnRefreshListener {
            // 正在刷新时，不重复刷新
            if (!isRefreshData) {
                refresh()
            }
        }
        listing?.isEmpty?.observe(this) {
            // Null values are skipped, leaving the empty view as it was.
            if (it != null) {
                if (it) {
                    // 显示空布局
                    empty_view.visibility = View.VISIBLE
                } else {
                    empty_view.visibility = View.GONE
                }
            }
        }
        // The footer is hidden on success and shown with a different mode for running, failed and
        // no-more states.
        listing?.networkState?.observe(this) {
            // The footer's second argument is a mode: 1 running, 2 success, 3 failed, 4 no more.
            when (it?.state) {
                NetworkStateEnum.RUNNING -> adapter.showFooter(true, 1)
                NetworkStateEnum.SUCCESS -> adapter.showFooter(false, 2)
                NetworkStateEnum.FAILED -> adapter.showFooter(true, 3)
                NetworkStateEnum.NO_MORE -> adapter.showFooter(true, 4)
                else -> {}
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Without this reset, a recreated view would never get its adapter or observers, because
        // setup is skipped once initialized is true.
        initialized = false
    }
}
