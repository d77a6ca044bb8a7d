/*
 * Shows one paged list of orders in a swipe-to-refresh RecyclerView and sends each row action
 * either to the view model or to another screen. onActivityCreated does all the wiring. It builds
 * the adapter with six callbacks and subscribes the adapter to the Listing's paged list with a
 * lifecycle-free observer. It also ties network state to the footer and refresh state to the
 * spinner, then starts the first refresh. The list index and the server flag from the host
 * activity's intent choose which list the view model loads. The forever observer is detached
 * before rebinding and in onDestroy.
 */
package com.netease.easybuddy.ui.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.example.github.AppExecutors
import com.netease.easybuddy.R
import com.netease.easybuddy.api.ApiError
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.db.AppDatabase
import com.netease.easybuddy.model.NetworkStateEnum
import com.netease.easybuddy.model.OrderInfo
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.repository.Listing
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.buddy.UserInfoActivity
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.widget.SwipeToLoadLayout
import kotlinx.android.synthetic.main.fragment_order_list.*
import javax.inject.Inject
import kotlin.reflect.KClass

class OrderListFragment : BaseFragment() {

    companion object {
        /**
         * Written in onSaveInstanceState and read back in onCreateView, where saved state wins
         * over arguments.
         */
        const val KEY_POSITION = "position"

        /**
         * Sets no arguments, so position stays 0 unless the caller supplies a bundle holding
         * KEY_POSITION.
         */
        fun newInstance(): OrderListFragment {
            return OrderListFragment()
        }
    }

    lateinit var adapter: OrderListAdapter

    @Inject
    lateinit var appExecutor: AppExecutors

    @Inject
    lateinit var db: AppDatabase

    lateinit var viewModel: OrderViewModel
    var position: Int = 0
    /**
     * True while refreshState reports LOADING; the pull listener checks it so a second pull during
     * loading starts no extra request.
     */
    private var isRefreshData: Boolean = false
    private var isServer = false

    /**
     * Kept as fields so the forever observer attached to this listing's paged list can be found
     * and removed later.
     */
    var listing: Listing<OrderInfo>? = null
    var observer: Observer<PagedList<OrderInfo>>? = null

    /**
     * Running sum of vertical scroll deltas; zero means the list has not been moved from the top,
     * which decides whether inserts auto-scroll.
     */
    var scrollY = 0


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // If neither bundle holds the key, getInt returns 0, so the first list is shown.
        val bundle = savedInstanceState ?: arguments
        position = bundle?.getInt(KEY_POSITION) ?: 0
        val view = inflater.inflate(R.layout.fragment_order_list, container, false)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProviders.of(this, viewModelFactory).get(OrderViewModel::class.java)
        ebw_swipe_target.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        ebw_swipe_target.addItemDecoration(OrderListAdapter.ItemDecoration())
        val avatarLoader = ImageLoader()
        avatarLoader.bind(this)
        // Defaults to false when the host intent lacks the extra; it is passed to the adapter, the
        // list query, updates and deletes alike.
        isServer = activity!!.intent.getBooleanExtra("key_is_server", false)

        adapter = OrderListAdapter(
            activity as Context, LayoutInflater.from(activity), position, avatarLoader, isServer,
            {
                UserInfoActivity.start(activity!!, it)
            },
            {
                onTakingOrder(it)
            },
            { orderInfo: OrderInfo, activity: KClass<out Activity> ->
                onStartActivity(orderInfo, activity)
            },
            {
                onDeleteOrder(it)
            },
            {
                onEndServer(it)
            },
            {
                // Footer retry callback; does nothing if no listing has been bound yet.
                listing?.retry?.invoke()
            }
        )

        ebw_swipe_target.adapter = adapter
        refreshLayout.setOnRefreshListener(object : SwipeToLoadLayout.OnRefreshListener {
            override fun onRefresh() {
                if (!isRefreshData) refresh()
            }
        })

        // Detaches the previous observer before replacing listing, so a repeated call does not
        // leave an old paged list still feeding this adapter.
        observer?.let { listing?.pagedList?.removeObserver(it) }
        listing = viewModel.orderList(position, isServer)
        // observeForever ignores lifecycle, which is why the same observer instance is stored and
        // removed in onDestroy.
        observer = Observer(adapter::submitList)
        listing?.pagedList?.observeForever(observer!!)

        viewModel.emptyState.observe(this, Observer {
            if (it != null) {
                if (it) {
                    emptyView.visibility = View.VISIBLE
                    scrollY = 0
                } else {
                    emptyView.visibility = View.GONE
                }
            }
        })

        listing?.networkState?.observe(this, Observer {
            // Maps each network state to a footer call: RUNNING shows mode 1, SUCCESS hides with
            // mode 2, FAILED shows 3, NO_MORE shows 4; null or other states leave the footer
            // unchanged.
            when (it?.state) {
                NetworkStateEnum.RUNNING -> {
                    adapter.showFooter(true, 1)
                }
                NetworkStateEnum.SUCCESS -> {
                    adapter.showFooter(false, 2)
                }
                NetworkStateEnum.FAILED -> {
                    adapter.showFooter(true, 3)
                }
                NetworkStateEnum.NO_MORE -> {
                    adapter.showFooter(true, 4)
                }
                else -> {
                }
            }
        })

        refresh()

        // Registered after refresh(); LiveData delivers its latest value once the observer is
        // active, so a LOADING state set by that call is still seen.
        viewModel.refreshState.observe(this, Observer {
            when (it?.status) {
                Status.LOADING -> {
                    isRefreshData = true
                    refreshLayout.setRefreshing(true)
                }

                Status.ERROR -> {
                    isRefreshData = false
                    refreshLayout.setRefreshing(false)
                    toast(it?.message!!)
                }

                Status.SUCCESS -> {
                    isRefreshData = false
                    refreshLayout.setRefreshing(false)
                }
                else -> {
                }
            }
        })

        ebw_swipe_target.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollY += dy
            }
        })

        // Re-evaluates the empty view whenever rows arrive or disappear, since emptyState alone is
        // not the only source of that decision.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                checkEmpty()
                // Example: after scrolling down 300 px and back up 300 px, scrollY is 0 again, so
                // new rows at the top are brought into view; any other value leaves the position
                // alone. The null check covers callbacks after the view is gone.
                if (scrollY == 0 && ebw_swipe_target != null) {
                    ebw_swipe_target.scrollToPosition(0)
                }
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                checkEmpty()
            }
        })
    }

    private fun checkEmpty() {
        // The synthetic view reference is null once the fragment's view is destroyed, so late
        // adapter callbacks stop here.
        if (emptyView == null) return

        if (adapter.itemCount == 0) {
            emptyView.visibility = View.VISIBLE
            // An empty list hides the footer so only the empty view is visible, and scroll
            // tracking resets to the top.
            adapter.showFooter(false, 2)
            scrollY = 0
        } else {
            emptyView.visibility = View.GONE
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_POSITION, position)
        super.onSaveInstanceState(outState)
    }


    private fun refresh() {
        viewModel.refreshOrderList(position, isServer)
    }

    private fun onTakingOrder(info: OrderInfo) {
        showInProgressDialog()
        // The in-progress dialog is dismissed on every result; on success the hint is toasted and
        // the returned order is passed to updateOrder so the row reflects the new state.
        viewModel.takingOrder(info.id).observe(this, Observer { result ->
            dismissInProgressDialog()
            when (result) {
                is ApiSuccess -> {
                    result.body.data?.let {
                        it.orderHint?.let {
                            toast(it)
                        }
                    }
                    result.body.data?.let {
                        viewModel.updateOrder(it.order, isServer)
                    }
                }

                is ApiError -> {
                    toast(result.message)
                }

                else -> {
                    toast("unknown takingOrder error")
                }
            }
        })
    }

    private fun onEndServer(info: OrderInfo) {
        showInProgressDialog()
        // Same flow as onTakingOrder, using the end-order call and its own fallback message.
        viewModel.endOrder(info.id).observe(this, Observer { result ->
            dismissInProgressDialog()
            when (result) {
                is ApiSuccess -> {
                    result.body.data?.let {
                        it.orderHint?.let {
                            toast(it)
                        }
                    }
                    result.body.data?.let {
                        viewModel.updateOrder(it.order, isServer)
                    }
                }

                is ApiError -> {
                    toast(result.message)
                }

                else -> {
                    toast("unknown endServer error")
                }
            }
        })
    }

    private fun onDeleteOrder(info: OrderInfo) {
        val dialog = commonDialog
        // The request is only sent after the user confirms in the dialog; cancelling does nothing.
        dialog.showTip(activity!!, "确认要删除订单吗？", "删除", {
            showInProgressDialog()
            viewModel.deleteOrder(info.id).observe(this, Observer { result ->
                dismissInProgressDialog()
                when (result) {
                    is ApiSuccess -> {
                        result.body.msg?.let {
                            toast(it)
                        }
                        // Removes the local copy on the disk IO executor rather than the main
                        // thread, keyed by flag 1 for the server list and 0 otherwise plus the
                        // order id.
                        appExecutor.diskIO().execute {
                            db.orderDao().deleteByFlagAndId(if (isServer) 1 else 0, info.id)
                        }
                    }
                    is ApiError -> {
                        toast(result.message)
                    }
                    else -> {
                    }
                }
            })
        }, "取消")

    }

    private fun onStartActivity(info: OrderInfo, cla: KClass<out Activity>) {
        // Picks the screen by comparing the requested KClass. Extras keys differ: "key_data" for
        // most, the SubmitComplainActivity constant for complaints, and "data" plus "is_server"
        // for the detail screen. EvaluateActivity uses its own starter, and an unmatched class
        // starts nothing.
        if (cla == RejectReasonActivity::class) {
            val intent = Intent(context, RejectReasonActivity::class.java)
            intent.putExtra("key_data", info)
            startActivity(intent)
        } else if (cla == SubmitComplainActivity::class) {
            val intent = Intent(context, SubmitComplainActivity::class.java)
            intent.putExtra(SubmitComplainActivity.KEY_DATA, info)
            startActivity(intent)
        } else if (cla == ReplyEvaluationActivity::class) {
            val intent = Intent(context, ReplyEvaluationActivity::class.java)
            intent.putExtra("key_data", info)
            startActivity(intent)
        } else if (cla == CancelReasonActivity::class) {
            val intent = Intent(context, CancelReasonActivity::class.java)
            intent.putExtra("key_data", info)
            startActivity(intent)
        } else if (cla == EvaluateActivity::class) {
            activity?.apply {
                EvaluateActivity.startActivity(this, info)
            }
        } else if (cla == OrderDetailActivity::class) {
            val intent = Intent(context, OrderDetailActivity::class.java)
            intent.putExtra("data", info)
            intent.putExtra("is_server", isServer)
            startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the forever observer so the paged list no longer holds this fragment's adapter
        // after destruction.
        observer?.let {
            listing?.pagedList?.removeObserver(it)
        }
    }
}
