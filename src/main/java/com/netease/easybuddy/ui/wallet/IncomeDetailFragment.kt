/*
 * Shows a paged list of income history entries for one account type, where an item callback can
 * open a delete menu. The account type comes from the fragment's arguments, and the
 * WalletViewModel is scoped to the host activity. Both the first load and later pages observe
 * LiveData results from loadIncomeHistory and pass them to the adapter's load-state methods. Only
 * the first load also switches between the progress bar, the list and the empty view. A delete
 * removes the row from the adapter only after the view model reports success.
 */
package com.netease.easybuddy.ui.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.example.github.AppExecutors
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.base.adapter.BaseLoadMoreListAdapter
import com.netease.easybuddy.ui.wallet.adapter.IncomeHistoryListAdapter
import com.netease.easybuddy.ui.wallet.adapter.StickHeaderItemDecoration
import com.netease.easybuddy.util.onClick as clickThrottled
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_income_detail.*

class IncomeDetailFragment: BaseFragment() {

    // Assigned in onActivityCreated and read by the adapter and both loads, so initList must run
    // after that assignment.
    private var accountType = 0
    lateinit var viewModel: WalletViewModel
    lateinit var adapter: IncomeHistoryListAdapter

    @Inject
    lateinit var appExecutors: AppExecutors

    companion object {
        fun newInstance(accountType: Int): IncomeDetailFragment {
            val frag = IncomeDetailFragment()
            val args = Bundle()
            // Stored under the same "account_type" key that onActivityCreated reads back.
            args.putInt("account_type", accountType)
            frag.arguments = args
            return frag
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_income_detail, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Passing the activity lets other fragments of the same activity share this view model;
        // activity!! throws if the fragment is detached.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(WalletViewModel::class.java)
        // Falls back to 0 when the arguments or the key are missing.
        accountType = arguments?.getInt("account_type", 0) ?: 0
        actionBack.clickThrottled { activity?.onBackPressed() }
        initList()
    }

    private fun initList() {
        // The 20 matches the page size passed to loadIncomeHistory. The second lambda receives the
        // item and its position, and that captured pos is the index later given to removeItem.
        adapter = IncomeHistoryListAdapter(20, accountType, { loadMore() }, { item, pos ->
            showMenu(arrayOf(getString(R.string.delete))) {
                viewModel.deleteIncomeHistory(accountType, item).observe(this, Observer {
                    when (it?.status) {
                        Status.LOADING -> {
                            showInProgressDialog()
                        }
                        Status.SUCCESS -> {
                            dismissInProgressDialog()
                            adapter.removeItem(pos)
                            // When the last row is deleted, the empty view replaces the list.
                            if (adapter.getRealItemCount() == 0) {
                                incomeList.visibility = View.GONE
                                emptyView.visibility = View.VISIBLE
                            }
                        }
                        Status.ERROR -> {
                            dismissInProgressDialog()
                            toast(it.message.toString())
                        }
                        else -> {}
                    }
                })
            }
        }, {
            // Retries only after a failed page, so this callback does nothing while a load is
            // running or after a success.
            if (adapter.getLoadState() == BaseLoadMoreListAdapter.LoadState.FAILED) {
                loadMore()
            }
        })
        incomeList.layoutManager = LinearLayoutManager(activity)
        incomeList.adapter = adapter
        incomeList.addItemDecoration(StickHeaderItemDecoration(adapter))
        // The true argument marks the first-page request, while loadMore passes false for the
        // pages after it.
        viewModel.loadIncomeHistory(accountType, 20, true).observe(this, Observer {
            when (it?.status) {
                Status.LOADING -> {
                    incomeList.visibility = View.GONE
                    adapter.setLoadBegin()
                    progressBar.visibility = View.VISIBLE
                }
                Status.ERROR -> {
                    // Passing null ends the load state without adding rows.
                    adapter.setLoadFinish(null)
                    progressBar.visibility = View.GONE
                    incomeList.visibility = View.VISIBLE
                    toast(it.message.toString())
                }
                Status.SUCCESS -> {
                    progressBar.visibility = View.GONE
                    // Visibility changes only when data is non-null; an empty list shows the empty
                    // view.
                    it.data?.apply {
                        if (this.isEmpty()) {
                            emptyView.visibility = View.VISIBLE
                        } else {
                            incomeList.visibility = View.VISIBLE
                        }
                    }
                    adapter.setLoadFinishEx(it.data)
                }
                else -> {}
            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun loadMore() {
        // Each call registers a new observer bound to the fragment's lifecycle and updates only
        // the adapter's load state.
        viewModel.loadIncomeHistory(accountType, 20, false).observe(this, Observer {
            when (it?.status) {
                Status.LOADING -> adapter.setLoadBegin()
                Status.ERROR -> adapter.setLoadFinish(null)
                Status.SUCCESS -> adapter.setLoadFinishEx(it.data)
                else -> {}
            }
        })
    }
}
