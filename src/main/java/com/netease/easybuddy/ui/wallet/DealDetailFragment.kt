/*
 * Shows a paged wallet history list for one account type, which is taken from the fragment
 * arguments. After the activity is created, the fragment gets the activity-scoped WalletViewModel,
 * wires the back button, then initList builds the adapter and observes the first page, while
 * loadMore observes each later page. Each resource's LOADING, SUCCESS and ERROR states switch the
 * progress bar, list and empty view and drive the adapter's load state. An item callback offers a
 * delete menu that removes the row and shows the empty view once nothing is left.
 */
package com.netease.easybuddy.ui.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.example.github.AppExecutors
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.model.WalletHistoryItem
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.base.adapter.BaseLoadMoreListAdapter
import com.netease.easybuddy.ui.wallet.adapter.StickHeaderItemDecoration
import com.netease.easybuddy.ui.wallet.adapter.WalletHistoryListAdapter
import com.netease.easybuddy.util.onClick as throttleClick

class DealDetailFragment : BaseFragment() {

    companion object {
        /**
         * The type is stored under "account_type", which onActivityCreated reads back with 0 as
         * the default.
         */
        fun newInstance(accountType:Int): DealDetailFragment {
            val ft = DealDetailFragment()
            val b = Bundle()
            b.putInt("account_type",accountType)
            ft.arguments = b
            return ft
        }
    }

    lateinit var appExecutors: AppExecutors
    lateinit var viewModel: WalletViewModel
    lateinit var adapter: WalletHistoryListAdapter
    private var accountType = 0


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_deal_detail, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to the activity, so other fragments of the same activity share this model;
        // activity!! throws if the fragment is detached.
        viewModel = ViewModelProviders.of(activity!!,viewModelFactory)[WalletViewModel::class.java]
        requireView().findViewById<ImageButton>(R.id.actionBack).throttleClick {
            activity?.onBackPressed()
        }
        // Must be set before initList, because the adapter and every load request receive it;
        // missing arguments give 0.
        accountType = arguments?.getInt("account_type",0)?:0
        initList()
    }



    private fun initList(){
        // Page size 20 matches the count passed to both loadWalletHistory calls; the three lambdas
        // are load-more, the per-item menu and a retry hook.
        adapter = WalletHistoryListAdapter(
            20,
            accountType,
            {loadMore()},
            {dataInfo: WalletHistoryItem, index: Int ->

                val strArray = arrayOf(getString(R.string.delete))
                // The delete request is observed here, so the progress dialog is shown on LOADING
                // and dismissed on either SUCCESS or ERROR.
                showMenu(strArray){
                    viewModel
                        .deleteBalanceHistory(accountType,dataInfo)
                        .observe(this@DealDetailFragment, Observer {
                            when(it?.status){
                                Status.SUCCESS ->{
                                    dismissInProgressDialog()
                                    // Relies on index still pointing at the same row when the
                                    // delete succeeds.
                                    adapter.removeItem(index)
                                    // When the last real item is removed, the list is swapped for
                                    // the empty view.
                                    if (adapter.getRealItemCount() == 0) {
                                        requireView().findViewById<RecyclerView>(R.id.dealList).visibility = View.GONE
                                        requireView().findViewById<TextView>(R.id.emptyView).visibility = View.VISIBLE
                                    }
                                }
                                Status.ERROR ->{
                                    dismissInProgressDialog()
                                    toast(it.message.toString())
                                }
                                Status.LOADING ->{
                                    showInProgressDialog()
                                }
                                else -> {}
                            }
                        })
                }
            },
            {
                // Retries only after a failed load, so the hook does not start another request
                // while one is loading or finished.
                if (adapter.getLoadState() == BaseLoadMoreListAdapter.LoadState.FAILED)
                    loadMore()
            }
        )
        requireView().findViewById<RecyclerView>(R.id.dealList).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.dealList).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.dealList).addItemDecoration(StickHeaderItemDecoration(adapter))
        // The first load passes true and loadMore passes false, both with 20 items.
        viewModel
            .loadWalletHistory(accountType,20,true)
            .observe(this@DealDetailFragment, Observer {
                when(it?.status){
                    Status.SUCCESS ->{
                        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                        // Null data leaves both the list and the empty view hidden, yet
                        // setLoadFinishEx still receives the null.
                        it.data?.let {list ->
                            if (list.isEmpty()){
                                requireView().findViewById<TextView>(R.id.emptyView).visibility = View.VISIBLE
                            }else{
                                requireView().findViewById<RecyclerView>(R.id.dealList).visibility = View.VISIBLE
                            }
                        }
                        adapter.setLoadFinishEx(it.data)
                    }
                    Status.ERROR ->{
                        adapter.setLoadFinish(null)
                        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                        // The list is made visible again after LOADING hid it, so the adapter's
                        // failed state can be seen.
                        requireView().findViewById<RecyclerView>(R.id.dealList).visibility = View.VISIBLE
                        toast(it.message.toString())
                    }
                    Status.LOADING -> {
                        // During the first load the list is hidden and only the progress bar
                        // shows.
                        requireView().findViewById<RecyclerView>(R.id.dealList).visibility = View.GONE
                        adapter.setLoadBegin()
                        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                    }
                    else -> {}
                }
            })
    }

    private fun loadMore(){
        // Unlike the first load, later pages only update the adapter's load state and never touch
        // the progress bar or empty view.
        viewModel
            .loadWalletHistory(accountType,20,false)
            .observe(this@DealDetailFragment, Observer {
            when(it?.status){
                Status.SUCCESS -> {
                    adapter.setLoadFinishEx(it.data)
                }
                Status.ERROR ->{
                    adapter.setLoadFinish(null)
                }
                Status.LOADING ->{
                    adapter.setLoadBegin()
                }
                else -> {}
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
