/*
 * Shows a list of banks for the user to pick from, using a WalletViewModel scoped to the host
 * activity rather than to this fragment. The loading state drives a progress bar and error toasts,
 * and the loaded items go to the list adapter. Tapping a bank writes it into chooseBankAction on
 * that shared ViewModel, then leaves the screen after a short delay.
 */
package com.netease.easybuddy.ui.wallet

import android.os.Bundle
import android.os.Handler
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
import com.netease.easybuddy.ui.wallet.adapter.BankListAdapter
import com.netease.easybuddy.util.onClick as setDelayedClickListener
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_choose_bank.*

class ChooseBankFragment : BaseFragment() {

    companion object {
        fun newInstance() = ChooseBankFragment()
    }

    @Inject
    lateinit var appExecutors: AppExecutors

    lateinit var viewModel: WalletViewModel


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_choose_bank, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoping to the activity keeps the selection alive after this fragment is popped, and
        // lets other fragments of the same activity read it from the same instance.
        viewModel =
            ViewModelProviders.of(activity!!, viewModelFactory)
                .get(WalletViewModel::class.java)


        actionBack.setDelayedClickListener {
            activity?.onBackPressed()
        }

        // The callback receives the tapped item; setting the value before going back means
        // observers see the choice by the time the previous screen returns.
        val adapter = BankListAdapter(appExecutors, imageLoader) {
            viewModel.chooseBankAction.value = it
            // Give the selection a moment to show before leaving the screen
            Handler().postDelayed({
                activity?.onBackPressed()
            }, 300)
        }
        bankList.layoutManager = LinearLayoutManager(activity)
        bankList.adapter = adapter
        viewModel.loadBankList().observe(this, Observer {
            // A null resource gives a null status and falls to else, which leaves the progress bar
            // as it was.
            when (it?.status) {
                Status.LOADING -> progressBar.visibility = View.VISIBLE
                Status.SUCCESS -> {
                    progressBar.visibility = View.GONE
                    // A null data or items value is passed straight to submitList.
                    adapter.submitList(it.data?.items)
                }
                Status.ERROR -> {
                    progressBar.visibility = View.GONE
                    // A null message is turned into the text "null" by Kotlin's nullable toString.
                    toast(it.message.toString())
                }
                else -> {}
            }
        })
    }
}
