/*
 * Shows the user's lucky fish records as a paged list, using the LotteryViewModel scoped to the
 * host activity. onCreateView inflates the layout, and onActivityCreated then wires the back
 * button, the adapter and the vertical RecyclerView. After a 300 ms delay it subscribes to four
 * LiveData streams from getLuckyFishRecord(). Pages go to the adapter, the refresh state controls
 * the loading view and failure toasts, the empty flag reveals the empty view, and the paging
 * network state drives the adapter footer.
 */
package com.netease.easybuddy.ui.lottery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.NetworkStateEnum
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.buddy.UserInfoActivity
import com.netease.easybuddy.ui.lottery.adapter.LuckyFishRecordAdapter
import com.netease.easybuddy.util.onClick as delegateClick
import com.netease.easybuddy.widget.LoadingView

class LuckyFishRecordFragment : BaseFragment() {

    /**
     * Assigned in onActivityCreated. It is scoped to the host activity, so any fragment asking
     * that activity's provider for LotteryViewModel gets this same instance.
     */
    lateinit var viewModel: LotteryViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_lucky_fish_record, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val backBtn = requireView().findViewById<ImageButton>(R.id.actionBack)
        backBtn.delegateClick {
            fragmentManager?.popBackStack()
        }

        // activity!! throws if the fragment is no longer attached when this runs.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(LotteryViewModel::class.java)
        // The first callback does nothing. The second converts its argument with toInt() and opens
        // UserInfoActivity with it.
        val adapter = LuckyFishRecordAdapter({
        }, {
            UserInfoActivity.start(activity!!, it.toInt())
        })
        val recordList = requireView().findViewById<RecyclerView>(R.id.recordList)
        recordList.adapter = adapter
        recordList.layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)

        // The subscriptions run 300 ms later on the main thread. If the view has been destroyed by
        // then, viewLifecycleOwnerLiveData holds null and nothing is observed.
        view?.postDelayed({
            val owner = viewLifecycleOwnerLiveData.value ?: return@postDelayed
            val luckyFishRecords = viewModel.getLuckyFishRecord()
            // Observing with the view's lifecycle owner removes these observers automatically when
            // the view is destroyed.
            luckyFishRecords.pagedList.observe(owner, Observer {
                adapter.submitList(it)
            })
            // Only SUCCESS and FAILED hide the loading view. FAILED also shows msg as a toast when
            // it is non-null, and RUNNING or any other state leaves the loading view showing.
            luckyFishRecords.refreshState.observe(owner, Observer { t ->
                when (t?.state) {
                    NetworkStateEnum.SUCCESS -> requireView().findViewById<LoadingView>(R.id.loading).visibility = View.GONE
                    NetworkStateEnum.FAILED -> {
                        requireView().findViewById<LoadingView>(R.id.loading).visibility = View.GONE
                        t?.msg?.let { toast(it.toString()) }
                    }
                    else -> {}
                }
            })
            // isEmpty is nullable, so no observer is added when it is null. A true value shows the
            // empty view, and nothing here hides it again.
            luckyFishRecords.isEmpty?.observe(owner, Observer { t ->
                if (t) {
                    requireView().findViewById<LinearLayout>(R.id.emptyView).visibility = View.VISIBLE
                }
            })
            // Maps each state to the footer: RUNNING shows it with 1, SUCCESS hides it with 2,
            // FAILED shows it with 3 and NO_MORE shows it with 4. Other states leave the footer
            // unchanged.
            luckyFishRecords.networkState.observe(owner, Observer {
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
                    else -> {}
                }
            })
        }, 300)
    }

}
