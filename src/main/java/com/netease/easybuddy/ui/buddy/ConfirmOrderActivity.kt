/*
 * Keeps the order draft as plain fields (buddy, game, count, reward, coupon) and redraws every
 * price text through populate after each change. Intent extras seed the draft. The buddy's games
 * come from the intent or, failing that, from the buddy's detail. The order preview supplies the
 * avatar, reward options, a fallback unit price and the balance. Confirming opens the pay-type
 * dialog, creates the order through the ViewModel, pays according to the returned pay type, and
 * opens the order's detail.
 */
package com.netease.easybuddy.ui.buddy

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.alipay.sdk.app.PayTask
import com.android.example.github.AppExecutors
import com.netease.easybuddy.R
import com.netease.easybuddy.im.YunxinService
import com.netease.easybuddy.model.AliPayResult
import com.netease.easybuddy.model.CouponItem
import com.netease.easybuddy.model.GoodAtGame
import com.netease.easybuddy.model.GoodAtGameList
import com.netease.easybuddy.model.OrderConfirmInfo
import com.netease.easybuddy.model.OrderPreview
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.buddy.adapter.RewardOptionListAdapter
import com.netease.easybuddy.ui.order.OrderDetailActivity
import com.netease.easybuddy.ui.wallet.CouponFragment
import com.netease.easybuddy.util.jsonDumps
import com.netease.easybuddy.util.jsonLoads
import com.netease.easybuddy.util.onClick
import com.netease.easybuddy.wxapi.WXPayManager
import com.netease.easybuddy.wxapi.WXPayStatus
import kotlinx.android.synthetic.main.activity_confirm_order.*
import javax.inject.Inject

/**
 * Places an order with a buddy: game, count and reward are chosen here, then the pay type
 * (ChoosePayTypeDialog), with a coupon picked in CouponFragment; the order is created, paid, and its detail page opened.
 */
class ConfirmOrderActivity : BaseActivity(), CouponFragment.OnCouponSelectedListener {
    @Inject
    lateinit var appExecutors: AppExecutors
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var imManager: YunxinService

    private lateinit var viewModel: ConfirmOrderViewModel
    private var buddyId = 0
    private var games: List<GoodAtGame> = emptyList()
    /**
     * Null until a game is known; choosePayType refuses to create an order while it is null.
     */
    private var gameId: Int? = null
    /**
     * Never below 1 (see setNum and onCreate).
     */
    private var num = 1
    /**
     * The reward added on top of unit price times count; never negative.
     */
    private var reward = 0
    /**
     * The latest order preview; its unit price and balance act as fallbacks for pricing and
     * paying.
     */
    private var preview: OrderPreview? = null
    /**
     * The coupon picked in CouponFragment; its money is subtracted in totalPrice.
     */
    private var coupon: CouponItem? = null

    companion object {
        /**
         * gameList is the buddy's games when the caller has them; gameId preselects one. mode
         * "free_play" orders the free first session.
         */
        fun start(
            activity: Activity,
            buddyId: Int,
            gameList: GoodAtGameList? = null,
            gameId: Int? = null,
            num: Int = 1,
            reward: Int? = null,
            activityCode: String? = null,
            mode: String? = null
        ) {
            // The game list travels as a JSON string. The game_list and game_id extras are left
            // out only when their arguments are null, and a null reward is sent as 0.
            activity.startActivity(Intent(activity, ConfirmOrderActivity::class.java).apply {
                putExtra("buddy_id", buddyId)
                gameList?.let { putExtra("game_list", jsonDumps(it)) }
                gameId?.let { putExtra("game_id", it) }
                putExtra("num", num)
                putExtra("reward", reward ?: 0)
                putExtra("activity_code", activityCode)
                putExtra("mode", mode)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_order)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ConfirmOrderViewModel::class.java)
        buddyId = intent.getIntExtra("buddy_id", 0)
        // When jsonLoads yields nothing, games stays empty, and that empty list later triggers the
        // buddy-detail load below.
        games = jsonLoads(intent.getStringExtra("game_list"), GoodAtGameList::class.java)?.items.orEmpty()
        // -1 marks an absent game_id; the first listed game is then chosen, or null if there are
        // no games yet.
        gameId = intent.getIntExtra("game_id", -1).takeIf { it != -1 } ?: games.firstOrNull()?.id
        // A count below 1 in the intent is raised to 1.
        num = intent.getIntExtra("num", 1).coerceAtLeast(1)
        reward = intent.getIntExtra("reward", 0)

        actionBack.onClick { finish() }
        gameName.onClick { chooseGame() }
        minus.onClick { setNum(num - 1) }
        plus.onClick { setNum(num + 1) }
        val rewardAdapter = RewardOptionListAdapter(appExecutors) {
            // A negative value from the reward adapter means the free-entry option, which opens a
            // dialog asking for an amount; any other value is the reward itself.
            if (it < 0) inputReward() else setReward(it)
        }
        rewardOptions.layoutManager = GridLayoutManager(this, 4)
        rewardOptions.adapter = rewardAdapter
        confirm.onClick { choosePayType() }
        couponText.onClick {
            // The coupon page gets the current order money (before any coupon) and the chosen
            // coupon's id, and reports back through onCouponSelected.
            supportFragmentManager.beginTransaction().add(android.R.id.content, CouponFragment.newInstance(true, buddyId, orderMoney(), coupon?.id))
                .addToBackStack(null).commit()
        }

        // A reorder or the web's order link names no games: the buddy's own list is loaded.
        if (games.isEmpty()) viewModel.buddyDetail(buddyId).observe(this, Observer {
            it?.data?.goodAtGames?.let { list ->
                games = list
                // A game already chosen from the intent is kept; only a missing one takes the
                // first game of the loaded list.
                gameId = gameId ?: list.firstOrNull()?.id
                populate()
            }
        })
        // The preview is requested with gameId as known at this point, which may still be null
        // while the games come from the detail load.
        viewModel.orderPreview(buddyId, gameId).observe(this, Observer {
            when (it?.status) {
                Status.LOADING -> showInProgressDialog()
                Status.SUCCESS -> {
                    dismissInProgressDialog()
                    preview = it.data
                    it.data?.let { data ->
                        imageLoader.load(data.buddy.avatar, avatar)
                        nickname.text = data.buddy.nickname
                        rewardAdapter.submitList(data.rewardOptions.toMutableList())
                        // A reward that came with the intent is marked in the option list once the
                        // options exist.
                        if (reward > 0) rewardAdapter.selectRewardMoney(reward)
                    }
                    populate()
                }
                Status.ERROR -> {
                    dismissInProgressDialog()
                    toast(it.message.toString())
                }
                else -> {}
            }
        })
    }

    private fun setNum(value: Int) {
        // Pressing minus at a count of 1 leaves the count at 1.
        num = value.coerceAtLeast(1)
        populate()
    }

    private fun setReward(value: Int) {
        // A reward below zero becomes 0.
        reward = value.coerceAtLeast(0)
        populate()
    }

    private fun inputReward() {
        val input = EditText(this).apply { inputType = InputType.TYPE_CLASS_NUMBER }
        // Text that does not parse as an Int, such as empty input, sets the reward to 0; the
        // adapter then shows the amount on its free-entry option.
        AlertDialog.Builder(this).setTitle(R.string.order_reward_other).setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                setReward(input.text.toString().toIntOrNull() ?: 0)
                (rewardOptions.adapter as RewardOptionListAdapter).selectOtherOption(reward)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun chooseGame() {
        // Without games there is nothing to pick, so no dialog opens.
        if (games.isEmpty()) return
        AlertDialog.Builder(this).setItems(games.map { it.name }.toTypedArray()) { _, which ->
            gameId = games[which].id
            populate()
        }.show()
    }

    private fun unitPrice(): Double {
        val game = games.find { it.id == gameId }
        // The chosen game's own price wins, then the preview's price, then 0.0.
        return game?.unitPriceChoosen?.unitPrice ?: preview?.unitPrice ?: 0.0
    }

    /**
     * Example: a unit price of 10.0, a count of 3 and a reward of 5 give 35.0.
     */
    private fun orderMoney(): Double = unitPrice() * num + reward

    /**
     * In free_play mode the total is 0. Otherwise the coupon is subtracted and the result is
     * floored at 0, so 35.0 with a 40.0 coupon gives 0.0.
     */
    private fun totalPrice(): Double =
        if (intent.getStringExtra("mode") == "free_play") 0.0 else (orderMoney() - (coupon?.money ?: 0.0)).coerceAtLeast(0.0)

    override fun onCouponSelected(couponItem: CouponItem?) {
        coupon = couponItem
        populate()
    }

    private fun populate() {
        gameName.text = games.find { it.id == gameId }?.name ?: ""
        price.text = getString(R.string.order_unit_price_format, unitPrice())
        count.text = num.toString()
        couponText.text = coupon?.let { getString(R.string.order_coupon_format, it.money) } ?: getString(R.string.order_coupon_none)
        totalPrice.text = getString(R.string.order_total_price_format, totalPrice())
    }

    private fun choosePayType() {
        // toast returns Unit, so returning it ends the method when no game is chosen.
        val game = gameId ?: return toast(getString(R.string.order_choose_game))
        val total = totalPrice()
        // The dialog gets the total, the preview's balance (0.0 without a preview) and the
        // free-play flag. The chosen pay type then creates the order from the draft as it stands
        // at that moment.
        ChoosePayTypeDialog.show(this, total, preview?.balance ?: 0.0, true, intent.getStringExtra("mode") == "free_play") { payType ->
            viewModel.createOrder(
                buddyId, game, num, reward, payType, remark.text.toString(),
                intent.getStringExtra("mode"), intent.getStringExtra("activity_code"), coupon?.id
            ).observe(this, Observer {
                when (it?.status) {
                    Status.LOADING -> showInProgressDialog()
                    Status.SUCCESS -> {
                        dismissInProgressDialog()
                        it.data?.let { info -> pay(info) }
                    }
                    Status.ERROR -> {
                        dismissInProgressDialog()
                        toast(it.message.toString())
                    }
                    else -> {}
                }
            })
        }
    }

    /** Balance (3) and free orders are paid by now; Alipay (1) and WeChat (2) pay with the entry. */
    private fun pay(info: OrderConfirmInfo) {
        val entry = info.payEntry
        when {
            // PayTask.pay waits for the Alipay flow to end, so it runs on the network executor and
            // the outcome is handled back on the main thread. Any status other than success leaves
            // the order unpaid and shows a toast.
            info.payType == 1 && !entry.isNullOrEmpty() -> appExecutors.networkIO().execute {
                val result = AliPayResult(PayTask(this).pay(entry, true))
                appExecutors.mainThread().execute {
                    if (result.resultStatus == AliPayResult.STATUS_SUCCESS) showOrder(info) else toast(getString(R.string.order_unpaid))
                }
            }
            info.payType == 2 && !entry.isNullOrEmpty() -> {
                // The observer is attached before the payment starts so the result is not missed;
                // a null value, meaning no result yet, is ignored.
                WXPayManager.payResult.observe(this, Observer {
                    when (it) {
                        WXPayStatus.SUCCESS -> showOrder(info)
                        null -> {}
                        else -> toast(getString(R.string.order_unpaid))
                    }
                })
                WXPayManager.beginPay(this, entry)
            }
            else -> showOrder(info)
        }
    }

    private fun showOrder(info: OrderConfirmInfo) {
        // The detail page is opened with is_server set to false. finish removes this page, so
        // going back from the detail skips it.
        startActivity(Intent(this, OrderDetailActivity::class.java).apply {
            putExtra(OrderDetailActivity.KEY_ORDER_ID, info.orderId)
            putExtra("is_server", false)
        })
        finish()
    }
}
