/*
 * Shows the user's order and gift income balances and opens the detail, withdrawal, bank card,
 * wallet and coin-exchange screens. onActivityCreated gets the WalletViewModel, triggers an income
 * refresh and observes its income and wallet data. A SUCCESS income result goes to populate, which
 * fills each account's layout and sets its buttons. Results from the Alipay withdrawal (1001) and
 * coin exchange (1002) screens return through onActivityResult, which either patches the cached
 * info and views or asks the view model to refresh.
 */
package com.netease.easybuddy.ui.wallet

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.im.YunxinService
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.model.WalletIncomeInfo
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.formatAsMoney
import com.netease.easybuddy.util.onClick as setOnDebounceClick
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import kotlinx.android.synthetic.main.fragment_income.*
import javax.inject.Inject

class IncomeFragment : BaseFragment() {

    @Inject
    lateinit var yunxinService: YunxinService
    lateinit var viewModel: WalletViewModel

    /**
     * Holds the info last given to populate and stays null until the first successful load, so a
     * 1001 result before then changes nothing.
     */
    private var walletIncomeInfo: WalletIncomeInfo? = null

    companion object {
        fun newInstance(): IncomeFragment = IncomeFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.fragment_income, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The view model is scoped to the activity, so other fragments of that activity get this
        // same instance, including WalletFragment opened from walletTitle.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(WalletViewModel::class.java)

        // The refresh starts before loadIncomeInfo attaches observers; LiveData still delivers its
        // latest value to an observer once the fragment is started.
        viewModel.refreshIncomeAction.call()

        loadIncomeInfo()

        // Gives the gift withdraw button a white background with an 8dp corner radius, converted
        // to pixels for this activity's display.
        val drawable = QMUIRoundButtonDrawable().apply {
            cornerRadius = dp2px(activity!!, 8).toFloat()
            setIsRadiusAdjustBounds(false)
            setBgData(ColorStateList.valueOf(Color.WHITE))
            setStroke(0, Color.WHITE)
        }
        giftWithdraw.background = drawable

        actionBack.setOnDebounceClick {
            activity?.onBackPressed()
        }

        // A user with gender 1 gets the wallet group hidden; with no current user, the group keeps
        // its layout visibility.
        UserManager.currentUser()?.let {
            if (it.gender == 1){
                walletGroup.visibility = View.GONE
            } else{
                walletGroup.visibility = View.VISIBLE
            }
        }
        walletTitle.setOnDebounceClick{
            addFragmentWithAnim(WalletFragment.newInstance(),"wallet")
            viewModel.refreshWalletAction.call()
        }

        orderIncomeDetail.setOnDebounceClick {
            // Detail type 0 is order income and 1 is star income; both screens use the same
            // "incomedetail" tag.
            addFragmentWithAnim(IncomeDetailFragment.newInstance(0),"incomedetail")
        }
        starIncomeDetail.setOnDebounceClick {
            addFragmentWithAnim(IncomeDetailFragment.newInstance(1),"incomedetail")
        }

        // The cached config can only hide the order withdraw button here, never show it again.
        if (!ConfigRepository.cachedConfig.enableWithdraw) {
            orderWithdraw.visibility = View.GONE
        }

        // The red dot shows only when the unread state asks for it and the wallet group is
        // visible, so gender-1 users never see it; null emissions leave it unchanged.
        yunxinService.couponMsgReceived.observe(this, Observer { unreadState ->
            unreadState?.let {
                if (unreadState.showRedPoint &&
                        walletGroup.visibility == View.VISIBLE)
                    balanceRedPoint.visibility = View.VISIBLE
                else
                    balanceRedPoint.visibility = View.GONE
            }
        })
    }

    private fun loadIncomeInfo(){
        // Both observers share progressBar: LOADING shows it, SUCCESS and ERROR hide it, and a
        // null resource changes nothing. A null error message is shown as the text "null".
        viewModel.incomeInfo.observe(this, Observer {
            when(it?.status){
                Status.SUCCESS -> {
                    progressBar.visibility = View.GONE
                    it.data?.let { info ->
                        populate(info)
                    }
                }
                Status.ERROR -> {
                    progressBar.visibility = View.GONE
                    toast(it.message.toString())
                }
                Status.LOADING -> {
                    progressBar.visibility = View.VISIBLE
                }
                else -> {}
            }
        })
        // Wallet results here only drive the progress bar and error toasts.
        viewModel.walletInfo.observe(this, Observer {
            when(it?.status){
                Status.SUCCESS -> {
                    progressBar.visibility = View.GONE
                    it.data?.let {walletInfo ->

                    }
                }
                Status.ERROR -> {
                    progressBar.visibility = View.GONE
                    toast(it.message.toString())
                }
                Status.LOADING -> {
                    progressBar.visibility = View.VISIBLE
                }
                else -> {}
            }
        })
    }

    /**
     * Each account shows its own layout; a layout with no matching account keeps its layout
     * visibility. Every call replaces the click listeners set by the previous one.
     */
    private fun populate(incomeInfo : WalletIncomeInfo){

        walletIncomeInfo = incomeInfo
        // The type 0 account is the order income; any other type is the gift income.
        incomeInfo.accounts.forEach { account ->
            if (account.type == 0){
                orderIncomeLayout.visibility = View.VISIBLE
                myOrderIncome.text = account.balance.formatAsMoney()
                orderWithdraw.setOnDebounceClick {
                    // With no card number, the alert's confirm action opens the bank card editor
                    // with the existing bankCard, which may be null.
                    if (account.bankCard?.card == null){
                        alert(
                                getString(R.string.alert_no_bankcard_to_withdraw),
                                getString(R.string.confirm),
                                {
                                    addFragmentWithAnim(BankcardModifyFragment.newInstance(account.bankCard),"modifybankcard")
                                },
                                true,
                                getString(R.string.cancel)
                        )
                    }else{
                        addFragmentWithAnim(WithdrawFragment.newInstance(incomeInfo),"withdraw")
                    }
                }
            } else{
                giftIncomeLayout.visibility = View.VISIBLE
                myGiftIncome.text = account.balance.formatAsMoney()
                // Status 0 enables Alipay withdrawal and 3 hides the button and tip; any other
                // value only dims the button and keeps a listener set by an earlier populate.
                when(account.withdrawStatus){
                    0 ->{
                        giftWithdraw.setOnDebounceClick {
                            WithdrawAlipayActivity.start(this, 1001)
                        }
                    }
                    3 ->{
                        giftWithdraw.visibility = View.GONE
                        giftWithdrawTip.visibility = View.GONE
                    }
                    else ->{
                        giftWithdraw.alpha = 0.5f
                    }
                }
                exchangeCoin.setOnDebounceClick {
                    // The balance passed is the one held when populate ran.
                    ExchangeCoinActivity.startActivityForResult(this, account.balance, 1002)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results that are not RESULT_OK are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) return
        // 1001: gift income withdrawn, 1002: coins exchanged
        when(requestCode){
            1001 -> {
                // Instead of reloading, this disables and dims the button and shows a zero
                // balance. It then patches the cached gift account (index 0 for gender-1 users,
                // index 1 otherwise) to status 2 and balance 0. WithdrawFragment later gets this
                // same object from the order withdraw click.
                walletIncomeInfo?.let {
                    giftWithdraw.setOnClickListener(null)
                    giftWithdraw.alpha = 0.5f
                    myGiftIncome.text = "0.00"
                    UserManager.currentUser()?.let {
                        if (it.gender == 1){
                            it.also {
                                walletIncomeInfo?.accounts!![0].withdrawStatus = 2
                                walletIncomeInfo?.accounts!![0].balance = 0f
                            }
                        } else{
                            it.also {
                                walletIncomeInfo?.accounts!![1].withdrawStatus = 2
                                walletIncomeInfo?.accounts!![1].balance = 0f
                            }
                        }
                    }
                }
            }
            1002 ->{
                // An exchange changes balances, so both income and wallet data are asked to
                // reload.
                viewModel.refreshIncomeAction.call()
                viewModel.refreshWalletAction.call()
            }
        }
    }
}
