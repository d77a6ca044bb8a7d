/*
 * Shows the user's wallet screen. After the view is inflated, onActivityCreated wires clicks that
 * open coupon, income, deal-detail and recharge screens, then observes walletInfo and incomeInfo
 * from a WalletViewModel, the user's detail from UserRepository and couponMsgReceived from
 * YunxinService. Each observer updates its own views, and views are looked up by id on every
 * update rather than cached. Balances and both recharge buttons are set only after walletInfo
 * reports success, and a progress bar follows that load state.
 */
package com.netease.easybuddy.ui.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.im.YunxinService
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.model.UserDetail
import com.netease.easybuddy.model.WalletInfo
import com.netease.easybuddy.repository.UserRepository
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.util.EventLog
import com.netease.easybuddy.util.formatAsMoney
import com.netease.easybuddy.util.onClick as setDebouncedClick
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import javax.inject.Inject

class WalletFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_wallet, container, false)
    }

    /**
     * Obtained from the activity's ViewModelProvider, so any fragment of the same activity that
     * asks that provider for WalletViewModel gets this same instance.
     */
    lateinit var viewModel: WalletViewModel

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var yunxinService: YunxinService

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // activity!! throws if the fragment is detached. onActivityCreated runs after
        // onCreateView, so requireView() below has a view to return.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory)[WalletViewModel::class.java]
        requireView().findViewById<ImageButton>(R.id.actionBack).setDebouncedClick {
            activity?.onBackPressed()
        }
        requireView().findViewById<TextView>(R.id.coupon).setDebouncedClick {
            addFragmentWithAnim(CouponFragment.newInstance(), "coupon")
        }
        requireView().findViewById<TextView>(R.id.income).setDebouncedClick {
            addFragmentWithAnim(IncomeFragment.newInstance(), "income")
        }
        requireView().findViewById<QMUIRoundButton>(R.id.myBalanceDetail).setDebouncedClick {
            // Index 0 opens the ordinary ledger and index 1 opens the star ledger below, the same
            // order populate uses for walletInfo.accounts.
            addFragmentWithAnim(DealDetailFragment.newInstance(0), "dealdetail")
        }
        requireView().findViewById<QMUIRoundButton>(R.id.myStarBalanceDetail)
            .setDebouncedClick {
                addFragmentWithAnim(
                    DealDetailFragment.newInstance(
                        1
                    ), "starDealdetail"
                )
            }
        viewModel.walletInfo.observe(this, Observer {
            // A null resource lands in the empty else branch and changes nothing.
            when (it?.status) {
                Status.SUCCESS -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                        View.GONE
                    // A success with null data hides the spinner but leaves any earlier balances
                    // on screen.
                    it.data?.let { populate(it) }
                }
                Status.ERROR -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                        View.GONE
                    // A null message is shown as the text "null", because toString() is called on
                    // the nullable value.
                    toast(it.message.toString())
                }
                Status.LOADING -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                        View.VISIBLE
                }
                else -> {}
            }
        }
        )
        viewModel.incomeInfo.observe(this, Observer {
            when (it?.status) {
                Status.SUCCESS -> {
                    // The income group is shown only for userType 1. For other users, and when
                    // there is no current user, it is hidden. Non-success statuses leave it
                    // unchanged.
                    if (UserManager.currentUser()?.userType == 1) {
                        it.data?.let {
                            // With an empty accounts list the group keeps whatever visibility it
                            // already had.
                            if (it.accounts.isNotEmpty()) {
                                requireView().findViewById<Group>(R.id.incomeGroup).visibility =
                                    View.VISIBLE
                                requireView().findViewById<TextView>(R.id.starIncomeCount).text =
                                    it.accounts[0].balance.formatAsMoney() + "星光"
                            }
                        }
                    } else {
                        requireView().findViewById<Group>(R.id.incomeGroup).visibility =
                            View.GONE
                    }
                }
                else -> {

                }
            }
        })
        // If there is no current user or the user has no id, no detail is loaded and the coupon
        // count keeps its layout text.
        UserManager.currentUser()?.id?.let { uid ->
            userRepository.loadUserDetail(uid, true).observe(this, Observer<Resource<UserDetail>> {
                when (it?.status) {
                    Status.SUCCESS -> {
                        it.data?.couponCount?.let { count ->
                            if (count > 0) {
                                requireView().findViewById<TextView>(R.id.validCouponCount).text =
                                    "${count}张可用"
                            }
                        }
                    }
                    else -> {

                    }
                }
            })
        }
        yunxinService.couponMsgReceived.observe(this, Observer {
            // A null emission is ignored. Otherwise showRedPoint alone decides whether the coupon
            // dot is shown.
            it?.apply {
                if (showRedPoint) {
                    requireView().findViewById<View>(R.id.couponRedPoint).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<View>(R.id.couponRedPoint).visibility =
                        View.GONE
                }
            }
        })
    }

    /**
     * Reads accounts[0] into myBalance and accounts[1] into myStarBalance. A list with fewer than
     * two entries throws IndexOutOfBoundsException.
     */
    private fun populate(walletInfo: WalletInfo) {
        requireView().findViewById<TextView>(R.id.myBalance).text =
            walletInfo.accounts[0].balance.formatAsMoney()
        requireView().findViewById<TextView>(R.id.myStarBalance).text =
            walletInfo.accounts[1].balance.formatAsMoney()
        // The click handlers are set again on every successful load, and each one captures the
        // walletInfo passed to this call, so recharge opens with the data from the latest load.
        requireView().findViewById<QMUIRoundButton>(R.id.balanceRecharge)
            .setDebouncedClick {
                // The event is logged before navigating, so it is recorded even if adding the
                // fragment fails.
                EventLog.log(
                    "充值点击",
                    mapOf("充值入口" to "钱包充值")
                )
                addFragmentWithAnim(
                    RechargeFragment.newInstance(walletInfo, 0),
                    "recharge"
                )
            }
        requireView().findViewById<QMUIRoundButton>(R.id.starBalanceRecharge)
            .setDebouncedClick {
                EventLog.log(
                    "星光充值-充值点击",
                    mapOf("充值入口" to "钱包充值")
                )
                addFragmentWithAnim(
                    RechargeFragment.newInstance(walletInfo, 1),
                    "starRecharge"
                )
            }
    }

    /**
     * Only delegates to the base class. No observers or views are released here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Takes no arguments, so the fragment needs no Bundle.
         */
        fun newInstance() = WalletFragment()

    }
}
