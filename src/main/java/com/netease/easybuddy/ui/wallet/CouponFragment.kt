/*
 * Shows the user's coupons either for browsing (the default) or for picking one to apply to a
 * payment. newInstance stores the mode and optional payment details in the arguments, and
 * onActivityCreated reads them back with -1 defaults. onActivityCreated then sets up the back
 * button, the all-coupons link or confirm button, and the list, and finally calls loadCouponList.
 * loadCouponList observes WalletViewModel.loadCouponList(0) and passes each successful result
 * through getCoupons, which flags each coupon enabled or not and, in select mode, puts usable
 * coupons first. The confirm button sends the adapter's selection to the host activity through
 * OnCouponSelectedListener.
 */
package com.netease.easybuddy.ui.wallet

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.example.github.AppExecutors
import com.netease.easybuddy.R
import com.netease.easybuddy.im.YunxinService
import com.netease.easybuddy.model.CouponItem
import com.netease.easybuddy.model.CouponPopupState
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.wallet.adapter.CouponListAdapter
import com.netease.easybuddy.util.onClick
import javax.inject.Inject

class CouponFragment : BaseFragment() {

    @Inject lateinit var yunxinService: YunxinService

    @Inject lateinit var appExecutors: AppExecutors

    /**
     * Obtained from the activity's ViewModelProviders scope, so other fragments of the same
     * activity share this instance; assigned in onActivityCreated and must not be read before
     * then.
     */
    lateinit var viewModel: WalletViewModel

    companion object {
        private const val ARG_FOR_SELECT = "for_select"
        private const val ARG_BUDDY_ID = "buddy_id"
        private const val ARG_ORIGIN_MONEY = "origin_money"
        private const val ARG_SELECTED_COUPON_ID = "selected_item"

        /**
         * Null arguments are left out of the bundle entirely, so onActivityCreated reads them back
         * as its -1 defaults (for example, no selectedCouponId means nothing is preselected).
         */
        fun newInstance(
            forSelect: Boolean = false,
            buddyId: Int? = null,
            originMoney: Double? = null,
            selectedCouponId: Long? = null
        ): CouponFragment {
            val fragment = CouponFragment()
            Bundle().apply {
                putBoolean(ARG_FOR_SELECT, forSelect)
                buddyId?.let { putInt(ARG_BUDDY_ID, buddyId) }
                originMoney?.let { putDouble(ARG_ORIGIN_MONEY, originMoney) }
                selectedCouponId?.let { putLong(ARG_SELECTED_COUPON_ID, selectedCouponId) }
            }.also {
                fragment.arguments = it
            }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_coupon, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // activity!! throws if the fragment is no longer attached to an activity at this point.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory)[WalletViewModel::class.java]

        requireView().findViewById<ImageButton>(R.id.actionBack).onClick {
            activity?.onBackPressed()
        }
        val forSelect = arguments?.getBoolean(ARG_FOR_SELECT) ?: false
        val originMoney = arguments?.getDouble(ARG_ORIGIN_MONEY, -1.0) ?: -1.0
        val selectedCouponId = arguments?.getLong(ARG_SELECTED_COUPON_ID, -1L) ?: -1L
        val buddyId = arguments?.getInt(ARG_BUDDY_ID, -1) ?: -1
        // Browsing mode only: asks the wallet to refresh, sets the popup state to
        // CouponPopupState(false, false), clears the unseen-coupon red point and reveals the link
        // to AllCouponFragment.
        if (forSelect.not()) {
            viewModel.refreshWalletAction.call()
            yunxinService.couponMsgReceived.value = CouponPopupState(false, false)
            viewModel.clearUnseenCouponRedPoint()
            requireView().findViewById<TextView>(R.id.allCoupon).apply {
                visibility = View.VISIBLE
                onClick { addFragmentWithAnim(AllCouponFragment(), "allcoupon") }
            }
        }
        val adapter = CouponListAdapter(appExecutors, forSelect)
        requireView().findViewById<RecyclerView>(R.id.couponList).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        if (forSelect) {
            requireView().findViewById<Button>(R.id.confirm).apply {
                visibility = View.VISIBLE
                onClick {
                    (activity as? OnCouponSelectedListener)?.takeIf {
                        adapter.userInteracted
                    }?.onCouponSelected(adapter.selection)
                    activity?.onBackPressed()
                }
            }
        } else {
            requireView().findViewById<Button>(R.id.confirm).visibility = View.GONE
        }
        loadCouponList(forSelect, adapter, originMoney, selectedCouponId, buddyId)
    }

    private fun loadCouponList(
        forSelect: Boolean,
        adapter: CouponListAdapter,
        originMoney: Double,
        selectedCouponId: Long,
        buddyId: Int
    ) {
        // Each emission is handled by status: LOADING shows the progress dialog, ERROR hides it
        // and toasts the message, and SUCCESS filters the items and shows them.
        viewModel.loadCouponList(0).observe(this@CouponFragment, Observer {
            when (it?.status) {
                Status.SUCCESS -> {
                    val itemList = getCoupons(forSelect, originMoney, it.data?.items, buddyId)
                    // Hiding the dialog and submitting the list wait 200 ms, but the empty-view
                    // visibility below is set immediately.
                    Handler().postDelayed({
                        dismissInProgressDialog()
                        adapter.submitList(itemList)
                    }, 200)
                    if (itemList.isNullOrEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.emptyView).visibility = View.VISIBLE
                        // A positive originMoney means a payment amount was given, so the empty
                        // message is replaced with the usable-coupon variant.
                        if (originMoney > 0) {
                            requireView().findViewById<TextView>(R.id.emptyText).text =
                                getString(R.string.empty_usable_coupon_list)
                        }
                    } else {
                        // Restores the earlier choice by matching its id. The index comes from the
                        // reordered list, so it lines up with the order passed to submitList. The
                        // -1 default skips this step.
                        if (selectedCouponId > 0)
                            for (index in itemList.indices) {
                                if (selectedCouponId == itemList[index].id) {
                                    adapter.setSelection(index)
                                    break
                                }
                            }
                        requireView().findViewById<LinearLayout>(R.id.emptyView).visibility = View.GONE
                    }
                }
                Status.ERROR -> {
                    dismissInProgressDialog()
                    toast(it.message.toString())
                }
                Status.LOADING -> {
                    showInProgressDialog()
                }
                else -> {}
            }
        })
    }

    /**
     * Returns null when items is null. In browsing mode every coupon is enabled and the original
     * order is kept. In select mode each coupon is split into usable or unusable against
     * originMoney and buddyId.
     */
    private fun getCoupons(
        forSelect: Boolean,
        originMoney: Double,
        items: List<CouponItem>?,
        buddyId: Int
    ): List<CouponItem>? = items?.run {
        when {
            forSelect.not() -> {
                forEach {
                    it.enabled = true
                }
                this
            }
            else -> {
                val usableList = mutableListOf<CouponItem>()
                val unUsableList = mutableListOf<CouponItem>()
                forEach {
                    // A coupon worth at least the price is unusable: with originMoney 30.0, a 30.0
                    // coupon is rejected here, while a 20.0 coupon goes on to its conditions.
                    if (it.money >= originMoney) {
                        it.enabled = false
                        unUsableList.add(it)
                    } else {
                        if (it.usageCond == null) {
                            usableList.add(it)
                        } else {
                            // Restrictions by buddy, by business type and by minimum amount
                            var usable = it.usageCond.condBuddyLimit?.any { buddy ->
                                buddyId == buddy.buddyId
                            } ?: true
                            // An absent buddy limit counts as no restriction. When present, the
                            // list must contain buddyId; the client-type list, checked only if the
                            // buddy test passed, must contain 3.
                            if (usable) {
                                usable = it.usageCond.condClientType?.any { type ->
                                    3 == type
                                } ?: true
                            }
                            // The order minimum must not exceed the price: condOrderMoney 50 with
                            // originMoney 30 makes the coupon unusable.
                            if (usable) {
                                it.usageCond.condOrderMoney?.let { money ->
                                    if (originMoney < money) {
                                        usable = false
                                    }
                                }
                            }
                            when {
                                usable.not() -> {
                                    it.enabled = false
                                    unUsableList.add(it)
                                }
                                usable -> {
                                    it.enabled = true
                                    usableList.add(it)
                                }
                            }
                        }
                    }
                }
                // Usable coupons first, then the unusable ones
                mutableListOf<CouponItem>().apply {
                    addAll(usableList)
                    if (unUsableList.isNotEmpty()) {
                        // Only the first unusable coupon gets isFirstCannotAccess, marking where
                        // the usable block ends in the combined list.
                        unUsableList[0].isFirstCannotAccess = true
                        addAll(unUsableList)
                    }
                }
            }
        }
    }

    /**
     * Implemented by the host activity to receive the confirmed coupon; the parameter is nullable,
     * so null may be passed.
     */
    interface OnCouponSelectedListener {

        fun onCouponSelected(couponItem: CouponItem?)
    }
}
