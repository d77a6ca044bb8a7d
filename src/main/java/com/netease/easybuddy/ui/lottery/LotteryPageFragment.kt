/*
 * Shows one lottery wheel page whose type comes from the "lottery_draw_type" argument: 0 gives the
 * plain wheel, and any other value gives the high wheel with the fish entry and the running total.
 * onActivityCreated sets up the views and observes getWheelSurfInfo; on success, populate fills
 * the wheel, the three draw buttons and the view model's balance, ticket and award fields.
 * Pressing the wheel's start button calls requestAwards, which sends the selected Action's type to
 * lotteryDraw and hands the response to ResultObserver. ResultObserver updates the same fields,
 * spins the wheel to the returned index and shows a dialog one second after the spin ends.
 */
package com.netease.easybuddy.ui.lottery

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Action
import com.netease.easybuddy.model.LotteryDrawResult
import com.netease.easybuddy.model.LotteryInfo
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.wallet.WalletActivity
import com.netease.easybuddy.util.EventLog
import com.netease.easybuddy.util.PreferenceHelper
import com.netease.easybuddy.util.moneyDropTrailingZero
import com.netease.easybuddy.util.onClick as throttleClick
import kotlinx.android.synthetic.main.fragment_lottery_page.*

class LotteryPageFragment : BaseFragment() {

    // Obtained with the host activity as owner, so its values outlive this fragment's view; it is
    // set in onActivityCreated, and reading it earlier throws.
    lateinit var viewModel: LotteryViewModel

    // The draw option whose type requestAwards sends; while it is null, requestAwards does
    // nothing.
    private var selectedAction: Action? = null
    // 0 means the plain wheel; any other value takes the high-wheel branches and routes ticket
    // counts to highTickets.
    private var lotteryDrawType: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_lottery_page, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // activity!! throws if the fragment is detached; with the activity as owner, the provider
        // hands back the same LotteryViewModel instance for that activity.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(LotteryViewModel::class.java)

        // A missing bundle or key falls back to 0, the plain wheel.
        lotteryDrawType = arguments?.getInt("lottery_draw_type") ?: 0

        if (lotteryDrawType == 0) {
            rotaryTable.setRotaryTableBackground(R.drawable.normal_rotary_table_bg)
            fish.visibility = View.GONE
            total.visibility = View.GONE
            luckyFishTip.visibility = View.GONE
        } else {
            rotaryTable.setRotaryTableBackground(R.drawable.high_rotary_table_bg)
            fish.visibility = View.VISIBLE
            total.visibility = View.VISIBLE
            // The tip stays visible on each visit until the flag is stored by a tap on the fish or
            // on the tip itself.
            val isHasClicked =
                PreferenceHelper.get(activity!!, "lucky_fish_entry_clicked", false)
            if (!isHasClicked) {
                luckyFishTip.visibility = View.VISIBLE
            } else {
                luckyFishTip.visibility = View.GONE
            }

            low.setBackgroundResource(R.drawable.lottery_draw_pink_btn_selector)
            medium.setBackgroundResource(R.drawable.lottery_draw_pink_btn_selector)
            high.setBackgroundResource(R.drawable.lottery_draw_pink_btn_selector)
        }
        // The fish and the tip do the same work: store the flag so the tip stays hidden on later
        // visits, hide it now, and set inLottery to true for the view model's observers.
        fish.throttleClick {
            PreferenceHelper.put(activity!!, "lucky_fish_entry_clicked", true)
            luckyFishTip.visibility = View.GONE
            viewModel.inLottery.value = true
            EventLog.log("幸运锦鲤入口点击")
        }

        luckyFishTip.throttleClick {
            PreferenceHelper.put(activity!!, "lucky_fish_entry_clicked", true)
            luckyFishTip.visibility = View.GONE
            viewModel.inLottery.value = true
            EventLog.log("幸运锦鲤入口点击")
        }

        val string = SpannableString("参与高级抽奖即有\n机会独得锦鲤")
        val color = ForegroundColorSpan(Color.parseColor("#FFCC44"))
        // The span covers indices 2 to 5, colouring the four characters after the first two in
        // #FFCC44.
        string.setSpan(color, 2, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        luckyFishTip.text = string

        rotaryTable.let {
            // The start button stays disabled until populate receives wheel data.
            it.setLuckyEnabled(false)
        }
        // Success fills the page, an error shows its message as a toast, and any other status is
        // ignored.
        val data = viewModel.getWheelSurfInfo(lotteryDrawType)
        data.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    it.data?.let { info ->
                        populate(info)
                    }
                }

                Status.ERROR -> {
                    it.message?.let { error ->
                        toast(error)
                    }
                }
                else -> {}
            }
        })

        // A total of 10000 or more is formatted with moneyDropTrailingZero(10000, 1) plus the 万
        // suffix; 9999 and below use the default formatting.
        viewModel.grandTotal.observe(viewLifecycleOwner, Observer {
            if (it >= 10000) {
                total.text = "已累计:" + it.moneyDropTrailingZero(10000, 1) + "万"
            } else {
                total.text = "已累计:" + it.moneyDropTrailingZero()
            }
        })
    }

    // Runs on each successful wheel-info load: it enables and fills the wheel, wires the buttons
    // and copies balance, tickets and award history into the view model.
    private fun populate(info: LotteryInfo) {

        rotaryTable.let {
            it.setLuckyEnabled(true)
            it.setData(imageLoader, info.awardOptions)
            // Each start press sets luckyFishAction to true and then requests a draw with this
            // info's version; ResultObserver sets the flag back to false once the result has been
            // handled.
            it.setStartClickCallback {
                viewModel.luckyFishAction.value = true
                requestAwards(info.version)
            }
        }

        // The buttons are filled and wired only when exactly three actions arrive, mapped by
        // position to low, medium and high, with low preselected; otherwise the labels and
        // selectedAction keep their earlier values.
        if (info.actions.size == 3) {

            lowTimesDesc.text = info.actions[0].timesDesc
            lowPriceDesc.text = info.actions[0].priceDesc
            mediumTimesDesc.text = info.actions[1].timesDesc
            mediumPriceDesc.text = info.actions[1].priceDesc
            highTimesDesc.text = info.actions[2].timesDesc
            highPriceDesc.text = info.actions[2].priceDesc

            selectedAction = info.actions[0]
            selectBtn(0)

            low.throttleClick {
                selectedAction = info.actions[0]
                selectBtn(0)
            }

            medium.throttleClick {
                selectedAction = info.actions[1]
                selectBtn(1)
            }

            high.throttleClick {
                selectedAction = info.actions[2]
                selectBtn(2)
            }
        }

        val curTotal = info.curAccDmd
        // Uses the same formatting as the grandTotal observer, but a null curAccDmd leaves only
        // the label text.
        if (curTotal != null && curTotal >= 10000) {
            total.text = "已累计:" + curTotal.moneyDropTrailingZero(10000, 1) + "万"
        } else {
            total.text = "已累计:" + (curTotal?.let {
                it.moneyDropTrailingZero()
            } ?: "")
        }
        viewModel.balance.value = info.balanceDmd

        // The ticket count goes to the LiveData that matches this page's type.
        if (lotteryDrawType == 0) {
            viewModel.tickets.value = info.tickets
        } else {
            viewModel.highTickets.value = info.tickets
        }
        viewModel.userAwardInfos.value = info.userAwardInfos
    }


    // All three buttons and bold labels are cleared first, so exactly one ends up selected; an
    // index outside 0..2 leaves none selected.
    private fun selectBtn(selectIndex: Int) {
        low.isSelected = false
        medium.isSelected = false
        high.isSelected = false
        lowTimesDesc.paint.isFakeBoldText = false
        mediumTimesDesc.paint.isFakeBoldText = false
        highTimesDesc.paint.isFakeBoldText = false

        when (selectIndex) {
            0 -> {
                low.isSelected = true
                lowTimesDesc.paint.isFakeBoldText = true
            }
            1 -> {
                medium.isSelected = true
                mediumTimesDesc.paint.isFakeBoldText = true
            }

            2 -> {
                high.isSelected = true
                highTimesDesc.paint.isFakeBoldText = true
            }
        }
    }

    // Reads the selection back from the views; when neither low nor medium is selected, it reports
    // 2.
    private fun getSelectBtnIndex(): Int {
        return if (low.isSelected) {
            0
        } else if (medium.isSelected) {
            1
        } else {
            2
        }
    }

    /**
     * 请求抽奖奖品
     */
    private fun requestAwards(position: Int) {
        // The log label follows the selected button, while the draw request itself carries the
        // page type, selectedAction's type, the room id and the given position.
        selectedAction?.let {
            if (lotteryDrawType == 0) {
                when (getSelectBtnIndex()) {
                    0 -> EventLog.log("普通抽奖-抽1次")
                    1 -> EventLog.log("普通抽奖-抽10次")
                    2 -> EventLog.log("普通抽奖-抽100次")
                }
            } else {
                when (getSelectBtnIndex()) {
                    0 -> EventLog.log("高级抽奖-抽1次")
                    1 -> EventLog.log("高级抽奖-抽10次")
                    2 -> EventLog.log("高级抽奖-抽100次")
                }
            }
            // Each draw creates a new LiveData and a new ResultObserver, observed with the
            // fragment itself as lifecycle owner.
            viewModel.lotteryDraw(lotteryDrawType, it.type, viewModel.getRoomId(), position)
                .observe(this, ResultObserver())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Handles the response to one draw request.
    inner class ResultObserver : Observer<Resource<LotteryDrawResult?>> {
        override fun onChanged(resource: Resource<LotteryDrawResult?>) {
            when (resource.status) {
                Status.SUCCESS -> {
                    resource.data?.let { result ->
                        viewModel.balance.value = result.balanceDmd
                        if (lotteryDrawType == 0) {
                            // The draw result's ticket count goes to the current draw type.
                            viewModel.tickets.value = result.tickets
                        } else {
                            viewModel.highTickets.value = result.tickets
                        }

                        val curTotal = result.curAccDmd
                        if (curTotal != null && curTotal >= 10000) {
                            total.text = "已累计:" + curTotal.moneyDropTrailingZero(10000, 1) + "万"
                        } else {
                            total.text = "已累计:" + (curTotal?.let {
                                it.moneyDropTrailingZero()
                            } ?: "")
                        }

                        // setRotateMinTimes gets 8 when the high button is selected and 5
                        // otherwise; the lambda passed to rotate runs when the spin ends.
                        high.let { highView ->
                            rotaryTable.let { table ->
                                if (highView.isSelected) {
                                    table.setRotateMinTimes(8)
                                } else {
                                    table.setRotateMinTimes(5)
                                }
                                table.rotate(result.index) {
                                    // After the spin, the button state is reset; 1000 ms later the
                                    // wheel is re-enabled and a dialog appears. The ?. calls and
                                    // activity?.let skip this work if the view or activity is gone
                                    // by then.
                                    rotaryTable?.setLuckyBtnState(false)
                                    view?.postDelayed({
                                        rotaryTable?.setLuckyEnabled(true)
                                        activity?.let { mActivity ->
                                            viewModel.luckyFishAction.value = false
                                            // A null or empty winAwards list shows NoAwardsDialog;
                                            // otherwise the list goes to LotteryAwardsDialog.
                                            if (result.winAwards.isNullOrEmpty()) {
                                                NoAwardsDialog(mActivity).show()
                                            } else {
                                                LotteryAwardsDialog(mActivity, result.winAwards!!, imageLoader).show()
                                            }
                                        }
                                    }, 1000)
                                }
                            }
                        }
                    }
                }

                Status.ERROR -> {
                    // On any error, the wheel is re-enabled and luckyFishAction is cleared so that
                    // another draw can be started.
                    rotaryTable.setLuckyBtnState(false)
                    rotaryTable.setLuckyEnabled(true)
                    viewModel.luckyFishAction.value = false
                    // Code -1 shows the server message as a toast; code 120001 shows a dialog
                    // whose confirm button opens WalletActivity with argument 2; other codes only
                    // reset the wheel.
                    if (resource.code == -1) {
                        resource.message?.let { error ->
                            toast(error)
                        }
                    } else if (resource.code == 120001) {
                        val dialog = commonDialog
                        dialog.showTip(activity!!, "钻石余额不足", "前往充值", {
                            WalletActivity.start(activity!!, 2)
                        }, "取消")
                    }
                }
                else -> {}
            }
        }
    }

    companion object {

        /**
         * Stores the type in the arguments bundle, which survives fragment recreation;
         * onActivityCreated reads it back.
         */
        fun newInstance(type: Int): Fragment {
            val fragment = LotteryPageFragment()
            val args = Bundle()
            args.putInt("lottery_draw_type", type)
            fragment.arguments = args
            return fragment
        }
    }
}
