/*
 * Shows one tab of wallet coupons, where the page position given to newInstance becomes the coupon
 * status requested from the WalletViewModel. After the layout is inflated, onActivityCreated
 * attaches a CouponListAdapter to the recycler and observes the returned Resource stream. Loading
 * shows the progress bar, success hands the items to the adapter or reveals the empty view, and
 * error shows the message as a toast.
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
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.model.WalletCouponList
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.wallet.adapter.CouponListAdapter
import kotlinx.android.synthetic.main.fragment_coupon_list.*
import javax.inject.Inject

class CouponListFragment : BaseFragment() {
    lateinit var viewModel: WalletViewModel
    @Inject
    lateinit var appExecutors: AppExecutors

    companion object {

        /**
         * Stores the position under the "position" key that onActivityCreated reads back; a
         * fragment built without this factory has null arguments, so its status falls back to 0.
         */
        fun newInstance(position: Int): CouponListFragment {
            val bundle = Bundle()
            bundle.putInt("position", position)
            val fragment = CouponListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_coupon_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to the activity, so fragments in the same activity share one WalletViewModel;
        // activity!! throws if the fragment is not attached.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory)
            .get(WalletViewModel::class.java)
        val statusComplete = arguments?.getInt("position", 0) ?: 0

        val adapter = CouponListAdapter(appExecutors, false)

        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.adapter = adapter

        // The observer is bound to this fragment's lifecycle, so it receives no updates after the
        // fragment is destroyed.
        viewModel.loadCouponList(statusComplete).observe(this, Observer<Resource<WalletCouponList>> {
            when (it?.status) {
                Status.SUCCESS -> {
                    progressBar.visibility = View.GONE
                    // Empty view only when the list was delivered and holds no coupons
                    it.data?.items?.let { data ->
                        if (data.isNotEmpty()) {
                            adapter.submitList(data)
                        } else {
                            emptyView.visibility = View.VISIBLE
                        }
                    }
                }
                Status.ERROR -> {
                    progressBar.visibility = View.GONE
                    // If the message is null, the string template shows the text "null".
                    toast("${it.message}")
                }
                Status.LOADING -> {
                    progressBar.visibility = View.VISIBLE
                }
                else -> {}
            }
        })
    }
}
