/*
 * Shows a paged list of lottery records taken from the LotteryViewModel that belongs to the host
 * activity. Once the activity is created, it wires the back button and the list, then waits 300 ms
 * before asking the view model for the record listing. It observes four LiveData streams from that
 * listing, all tied to the view's lifecycle: pages go to the adapter, the empty flag reveals the
 * empty view, the network state hides the loading indicator, and the refresh state drives the
 * adapter footer.
 */
package com.netease.easybuddy.ui.lottery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.easybuddy.R
import com.netease.easybuddy.model.LotteryRecord
import com.netease.easybuddy.model.NetworkStateEnum
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.lottery.adapter.LotteryRecordAdapter
import com.netease.easybuddy.util.onClick as clickWithDelay
import kotlinx.android.synthetic.main.fragment_lottery_record.*

/**
 * Lottery Record Fragment
 */
class LotteryRecordFragment : BaseFragment() {

    lateinit var viewModel: LotteryViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.fragment_lottery_record, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to the activity, so this is the same LotteryViewModel instance that
        // LotteryRulesFragment gets; `activity!!` throws if the fragment is detached.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory)[LotteryViewModel::class.java]

        actionBack.clickWithDelay {
            fragmentManager?.popBackStack()
        }

        // The adapter's callback is an empty lambda, so that callback does nothing on this screen.
        val adapter = LotteryRecordAdapter {}
        recordList.adapter = adapter
        val layoutManager = LinearLayoutManager(activity!!)
        recordList.layoutManager = layoutManager
        // Read here rather than inside the delayed block, and every observer below is bound to it,
        // so they are removed when the view is destroyed.
        val owner = viewLifecycleOwner
        // If the view is null, the block is never posted and nothing loads.
        view?.postDelayed({
            val records = viewModel.getWheelSurfLotteryRecord()
            records.pagedList.observe(owner, Observer<PagedList<LotteryRecord>> { t -> adapter.submitList(t) })
            // `isEmpty` is nullable and is skipped when absent; a true value shows the empty view,
            // and nothing here hides it again.
            records.isEmpty?.observe(owner, Observer<Boolean> { t ->
                if (t) {
                    emptyView.visibility = View.VISIBLE
                }
            })
            // RUNNING and any other state fall through to the empty branch, so the loading
            // indicator stays as it is until SUCCESS or FAILED arrives.
            records.networkState.observe(owner, Observer {
                when (it?.state) {
                    NetworkStateEnum.FAILED -> {
                        loading.visibility = View.GONE
                        it.msg?.let { msg -> toast(msg) }
                    }
                    NetworkStateEnum.SUCCESS -> {
                        loading.visibility = View.GONE
                    }
                    else -> {
                    }
                }
            })
            // Footer codes follow the state: RUNNING gives 1, SUCCESS gives 2, FAILED gives 3 and
            // NO_MORE gives 4; SUCCESS is the only state that hides the footer.
            records.refreshState.observe(owner, Observer {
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
        }, 300)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
