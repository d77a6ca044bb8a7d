/*
 * Shows a recharge page for one of two currencies, picked by a fragment argument, lists its
 * purchase options in a three-column grid, and pays through Alipay or WeChat. onActivityCreated
 * sets the currency type, and for pig coin it first asks FreeOrderViewModel about free play before
 * calling initRecharge. initRecharge uses the wallet passed in the arguments, or else observes
 * WalletViewModel, and populate fills the adapter and wires the recharge button. After a
 * successful payment, both payment paths log events, show a coupon alert or a toast, refresh the
 * wallet, and let showRechargeSuccTipDialog decide how the page closes, guided by userFreePlayInfo
 * and hasCharged.
 */
package com.netease.easybuddy.ui.wallet

import com.netease.easybuddy.util.onClick
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.alipay.sdk.app.PayTask
import com.android.example.github.AppExecutors
import com.netease.easybuddy.R
import com.netease.easybuddy.model.AliPayResult
import com.netease.easybuddy.model.RechargeInfo
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.model.UserFreePlayInfo
import com.netease.easybuddy.model.WalletInfo
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.free.FreeBuddyActivity
import com.netease.easybuddy.ui.free.FreeOrderViewModel
import com.netease.easybuddy.ui.wallet.adapter.RechargeOptionListAdapter
import com.netease.easybuddy.util.EventLog
import com.netease.easybuddy.util.jsonDumps
import com.netease.easybuddy.util.jsonLoads
import com.netease.easybuddy.widget.Position
import com.netease.easybuddy.widget.TipsWidget
import com.netease.easybuddy.wxapi.WXPayManager
import com.netease.easybuddy.wxapi.WXPayStatus
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_recharge.*

class RechargeFragment : BaseFragment() {
    // Both view models are scoped to the host activity in onActivityCreated, so other fragments of
    // that activity share these instances.
    lateinit var viewModel: WalletViewModel
    lateinit var freeViewModel: FreeOrderViewModel

    @Inject
    lateinit var appExecutors: AppExecutors

    // Assigned only in populate; the payment result handlers read its current selection, and the
    // recharge button that starts a payment is also wired there.
    lateinit var adapter: RechargeOptionListAdapter

    // Set only when the free-play query succeeds for a joined user; a non-null value is what makes
    // the free-order offer possible in showRechargeSuccTipDialog.
    private var userFreePlayInfo: UserFreePlayInfo? = null
    /** 是否已充值过, 该字段用于控制免单 */
    private var hasCharged = false

    /** 充值类型 */
    private var rechargeType = RECHARGE_TYPE_PIG_COIN

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_recharge, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(WalletViewModel::class.java)
        freeViewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(FreeOrderViewModel::class.java)

        // When newInstance got no wallet, the key is absent and null is passed here; initRecharge
        // then loads the wallet from the view model.
        val wallet = jsonLoads(arguments?.getString(ARG_WALLET_INFO), WalletInfo::class.java)
        // The elvis operator covers a missing arguments bundle; a bundle without the key yields
        // the default from getInt.
        rechargeType = arguments?.getInt(ARG_RECHARGE_TYPE, RECHARGE_TYPE_PIG_COIN) ?: RECHARGE_TYPE_PIG_COIN
        // Any type other than RECHARGE_TYPE_PIG_COIN, not just RECHARGE_TYPE_STAR_COIN, gets the
        // diamond title and icon.
        if (rechargeType != RECHARGE_TYPE_PIG_COIN) {
            actionTitle.text = "钻石充值"
            rechargeAmount.setCompoundDrawablesWithIntrinsicBounds(activity!!.resources.getDrawable(R.drawable.ic_jewel), null, null, null)
            chargeTips.text = "- 钻⽯⽤于聊天室消费 -"
        } else {
            actionTitle.text = "猪币充值"
            rechargeAmount.setCompoundDrawablesWithIntrinsicBounds(activity!!.resources.getDrawable(R.drawable.ic_coin_gold), null, null, null)
            chargeTips.text = "- 猪币⽤于陪玩下单 -"
        }

        // Only pig coin waits for the free-play query; initRecharge runs on both SUCCESS and
        // ERROR, so the options still appear when the query fails, while LOADING does nothing.
        if (rechargeType == RECHARGE_TYPE_PIG_COIN) {
            freeViewModel.checkUserInfo().observe(this, Observer {
                when (it?.status) {
                    Status.SUCCESS -> {
                        it.data?.run {
                            // Users who have not joined leave userFreePlayInfo null and the banner
                            // hidden, so the free-order dialog never shows for them.
                            if (this.joined) {
                                this@RechargeFragment.hasCharged = this.hasCharged
                                userFreePlayInfo = this
                                divider.visibility = View.GONE
                                freePlayBanner.visibility = View.VISIBLE
                                freePlayBanner.onClick {
                                    // this is the UserFreePlayInfo receiver from run, handed to
                                    // the free-play screen.
                                    FreeBuddyActivity.startActivity(activity!!, this)
                                }
                            }
                        }

                        initRecharge(wallet, rechargeType)
                    }
                    Status.ERROR -> {
                        initRecharge(wallet, rechargeType)
                    }
                    else -> {}
                }
            })
        } else {
            initRecharge(wallet, rechargeType)
        }


        actionBack.onClick {
            activity?.onBackPressed()
        }
        couponExplain.onClick {
            activity?.let {
                TipsWidget.show(it, tipContainer, couponExplainIcon,
                        Html.fromHtml(getString(R.string.recharge_coupon_explain)), Position.BELOW)
            }
        }
    }

    // Hides the progress bar and fills the list at once when a wallet was supplied; otherwise each
    // wallet state from the view model drives the progress bar, and every SUCCESS with data
    // rebuilds the list.
    private fun initRecharge(wallet: WalletInfo?, rechargeType: Int) {
        if (wallet != null) {
            progressBar.visibility = View.GONE
            populate(wallet, rechargeType)
        } else {
            viewModel.walletInfo.observe(this, Observer {
                when (it?.status) {
                    Status.SUCCESS -> {
                        progressBar.visibility = View.GONE
                        it.data?.let { wallet ->
                            populate(wallet, rechargeType)
                        }
                    }
                    Status.ERROR -> {
                        progressBar.visibility = View.GONE
                        // it is non-null in this branch, so the toast shows the server message,
                        // which may itself be the text null.
                        toast("${it?.message}")
                    }
                    Status.LOADING -> {
                        progressBar.visibility = View.VISIBLE
                    }
                    else -> {}
                }
            })
        }
    }

    // Indexes wallet.accounts by rechargeType, so the type value doubles as the account position
    // (0 for pig coin, 1 for star coin) and must lie within the list.
    private fun populate(wallet: WalletInfo, rechargeType: Int) {
        // A new adapter is built on each call; its selection callback rewrites the price, e.g.
        // rechargeMoney 6.0 shows as 6.00.
        adapter = RechargeOptionListAdapter(rechargeType, appExecutors){ selection ->
            totalPrice.text = String.format("%.2f", selection.rechargeMoney)
        }
        optionList.layoutManager = GridLayoutManager(activity, 3)
        optionList.adapter = adapter
        adapter.submitList(wallet.accounts[rechargeType].rechargeOptions)
        // 检查是否有优惠
        val hasCoupon = wallet.accounts[rechargeType].rechargeOptions.any { it.couponMoney > 0 }

        // Shows the price of the adapter's initial selection before the user taps anything.
        totalPrice.text = String.format("%.2f", adapter.getSelection().rechargeMoney)
        couponExplain.visibility = if (hasCoupon) View.VISIBLE else View.GONE

        // Every tap opens the pay-type dialog and observes a fresh LiveData for the order; payType
        // 1 is Alipay and 2 is WeChat, matching the log labels and the when branches below.
        recharge.onClick {
            val selection = adapter.getSelection()
            // 支付类型选择
            ChooseRechargeTypeDialog.show(activity!!, selection.rechargeMoney) { payType ->
                if (rechargeType == RECHARGE_TYPE_STAR_COIN) {
                    EventLog.log("星光充值-立即充值点击", mapOf("支付方式" to if (payType == 1) "支付宝" else "微信"))
                }

                // On SUCCESS the returned payEntry goes to the matching payment path; a payType
                // other than 1 or 2 is ignored.
                viewModel.getRechargeInfo(rechargeType, selection, payType).observe(this, Observer {
                    when (it?.status) {
                        Status.LOADING -> {
                            showInProgressDialog()
                        }
                        Status.SUCCESS -> {
                            dismissInProgressDialog()
                            it.data?.let { info ->
                                when (payType) {
                                    1 -> {
                                        alipayRecharge(info)
                                    }
                                    2 -> {
                                        wechatRecharge(info)
                                    }
                                }
                            }
                        }
                        Status.ERROR -> {
                            dismissInProgressDialog()
                            toast("${it?.message}")
                        }
                        else -> {}
                    }
                })
            }
        }
    }

    // PayTask.pay blocks until Alipay returns, so it runs on the network executor, and the result
    // is handled on the main thread; only the success status is acted on.
    private fun alipayRecharge(info: RechargeInfo) {
        appExecutors.networkIO().execute {
            val result = AliPayResult(PayTask(activity).pay(info.payEntry, true))
            appExecutors.mainThread().execute {
                if (result.resultStatus == AliPayResult.STATUS_SUCCESS) {
                    EventLog.log("充值成功", mapOf("支付方式" to "支付宝"))
                    if (rechargeType == RECHARGE_TYPE_STAR_COIN) {
                        EventLog.log("星光充值-充值成功", mapOf("支付方式" to "支付宝"))
                    }
                    // The coupon comes from the adapter's selection at the moment the result
                    // arrives.
                    val coupon = adapter.getSelection().couponMoney
                    if (coupon > 0) {
                        // With a coupon, the dialog closes the page right after the alert
                        // (argument true); without one, the toast path closes it after a delay
                        // (false).
                        alert("充值成功, 恭喜你获得${coupon}币抵扣券, 可在 [钱包] > [优惠券] 中查看!", "我知道了", {
                            showRechargeSuccTipDialog(true)
                        }, false, null, null)
                    } else {
                        toast(getString(R.string.recharge_success))
                        showRechargeSuccTipDialog(false)
                    }
                    // Fires the shared refresh action so observers of the wallet reload balances.
                    viewModel.refreshWalletAction.call()
                }
            }
        }
    }

    // beginPay hands off to WeChat; the outcome arrives later through the shared
    // WXPayManager.payResult LiveData rather than as a return value.
    private fun wechatRecharge(info: RechargeInfo) {
        WXPayManager.beginPay(activity!!, info.payEntry)
        val payResult = WXPayManager.payResult
        // Drops this fragment's observers from an earlier payment so that one result does not run
        // the success handling twice.
        payResult.removeObservers(this)
        WXPayManager.payResult.observe(this, Observer {
            when (it) {
                WXPayStatus.SUCCESS -> {
                    EventLog.log("充值成功", mapOf("支付方式" to "微信"))
                    if (rechargeType == RECHARGE_TYPE_STAR_COIN) {
                        EventLog.log("星光充值-充值成功", mapOf("支付方式" to "微信"))
                    }
                    val coupon = adapter.getSelection().couponMoney
                    if (coupon > 0) {
                        alert("充值成功, 恭喜你获得${coupon}币抵扣券, 可在 [钱包] > [优惠券] 中查看!", "我知道了", {
                            showRechargeSuccTipDialog(true)
                        }, false, null, null)
                    } else {
                        // The toast is posted 100 ms later instead of being shown at once; the tip
                        // dialog runs right away.
                        Handler().postDelayed({
                            toast(getString(R.string.recharge_success))
                        }, 100L)
                        showRechargeSuccTipDialog(false)
                    }
                    viewModel.refreshWalletAction.call()
                }
                WXPayStatus.FAILED -> {
                    Handler().postDelayed({
                        toast(getString(R.string.pay_failed))
                    }, 100L)
                }
                else -> {}
            }
        })
    }

    /**
     * 充值完成后, 根据情况弹出不同的对话框(此页面finish之前, 需要弹出对话框给用户提示)
     */
    private fun showRechargeSuccTipDialog(finishPageAfterCloseTip: Boolean) {
        activity?.let {
            if (rechargeType == RECHARGE_TYPE_PIG_COIN) {
                // The free-order offer needs pig coin, free-play info, a host intent without
                // is_from_free_play and no earlier recharge; hasCharged then becomes true, so
                // another recharge on this page skips the offer.
                if (userFreePlayInfo != null && !it.intent.getBooleanExtra("is_from_free_play", false)) { //有免单
                    if (!hasCharged) { //且是首次充值
                        EventLog.log("首局免单-充值成功")
                        (it as BaseActivity).showCancel("充值成功，恭喜你获得免单机会，前往挑选⼥神吧", "立即前往",
                            positiveClick = {
                                userFreePlayInfo?.run {
                                    FreeBuddyActivity.startActivity(it, this)
                                    it.finish()
                                }
                            },
                            negaitveTitle = "取消", negativeClick = {
                                it.onBackPressed()
                            })
                        hasCharged = true
                        // Returns without closing the page; the dialog's buttons finish or back
                        // out of the activity.
                        return
                    }
                }

                // true follows the coupon alert the user already closed, so the page backs out at
                // once; false follows a toast, so the page waits through finishAfterDelay.
                if (finishPageAfterCloseTip) {
                    it.onBackPressed()
                } else {
                    finishAfterDelay()
                }
            } else if (rechargeType == RECHARGE_TYPE_STAR_COIN) {
                // Star-coin recharges launched from the chat room get a prompt whose button
                // finishes the activity; others close like pig coin.
                if (it.intent.getBooleanExtra("is_from_chat_room", false)) {
                    (it as BaseActivity).alert("充值成功，快去聊天室送礼吧", "我知道了") {
                        it.finish()
                    }
                } else {
                    if (finishPageAfterCloseTip) {
                        it.onBackPressed()
                    } else {
                        finishAfterDelay()
                    }
                }
            }
        }
    }

    // Disables recharge so that no second payment can start during the 1000 ms before the page
    // backs out; activity?. skips the back press if the fragment is detached by then.
    private fun finishAfterDelay() {
        recharge.isEnabled = false
        Handler().postDelayed({
            activity?.onBackPressed()
        }, 1000L)
    }

    companion object {
        const val ARG_WALLET_INFO = "wallet_info"
        const val ARG_RECHARGE_TYPE = "recharge_type"
        /**
         * These values are also the indexes into WalletInfo.accounts used by populate.
         */
        const val RECHARGE_TYPE_PIG_COIN = 0
        const val RECHARGE_TYPE_STAR_COIN = 1

        /**
         * The wallet is stored as JSON only when one is given; without it, the fragment fetches
         * the wallet through WalletViewModel.
         */
        fun newInstance(wallet: WalletInfo? = null, rechargeType: Int = RECHARGE_TYPE_PIG_COIN): RechargeFragment {
            return RechargeFragment().apply {
                arguments = Bundle().apply {
                    if (wallet != null) {
                        putString(ARG_WALLET_INFO, jsonDumps(wallet))
                    }
                    putInt(ARG_RECHARGE_TYPE, rechargeType)
                }
            }
        }
    }
}
