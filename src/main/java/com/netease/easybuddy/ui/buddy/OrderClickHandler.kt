/*
 * Handles a tap on the order button of a user detail screen, and runs only once the fragment's
 * mobile check passes. It logs the click events, then takes one of three paths based on the
 * fragment's isFromFreePlay flag and the user detail. The first is a free-play pre-check that
 * either opens the order confirmation in free_play mode or shows a recharge or expiry dialog. The
 * second is a free-play subscription that disables the order button on success, and the third
 * opens the order confirmation directly. Network results arrive as Resource values observed with
 * the fragment as lifecycle owner, and each SUCCESS or ERROR branch dismisses the progress dialog
 * its path opened.
 */
package com.netease.easybuddy.ui.buddy

import android.widget.Button
import androidx.lifecycle.Observer
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.wallet.WalletActivity
import com.netease.easybuddy.util.EventLog

/**
 * Implemented as a no-argument function so it can be passed wherever a () -> Unit callback is
 * expected.
 */
class OrderClickHandler(private val fragment: UserInfoFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.doWithMobileCheck {
            // A null user detail or a null serviceType is not in the list, so it gets the second
            // label.
            val label = if (fragment.viewModel.getUserDetail()?.serviceType in listOf(
                    0,
                    2
                )
            ) "服务者客态详情页立即下单" else "服务者客态详情页预约下单"
            EventLog.log("下单点击", mapOf("下单入口" to label))
            EventLog.log("陪玩资料页下单点击", mapOf("下单类型" to label))
            // Without a user id nothing further runs, though both click events above have already
            // been logged.
            val serviceId = fragment.viewModel.getUserId() ?: return@doWithMobileCheck
            if (fragment.isFromFreePlay) { // 首局免单, 抢预约流程
                // Status 0 takes the pre-check path; any other status, including a null
                // freePlayInfo, falls through to the subscription call below.
                if (fragment.viewModel.getUserDetail()?.freePlayInfo?.status == 0) {
                    EventLog.log("首局免单-下单点击")
                    fragment.showInProgressDialog()
                    // Each tap registers a new observer on the returned result, bound to the
                    // fragment's lifecycle.
                    fragment.freeViewModel.preCheck(serviceId.toLong())
                        .observe(fragment, Observer {
                            when (it?.status) {
                                Status.SUCCESS -> {
                                    fragment.dismissInProgressDialog()
                                    // Empty data leaves the dialog dismissed and does nothing
                                    // else.
                                    val checkResult = it.data ?: return@Observer
                                    if (checkResult.valid) { // 满足所有条件
                                        val goodAtGameList =
                                            fragment.viewModel.getGoodAtGameList() ?: return@Observer
                                        ConfirmOrderActivity.start(
                                            fragment.activity!!,
                                            serviceId,
                                            goodAtGameList,
                                            fragment.viewModel.getCurrentSkillId(), mode = "free_play"
                                        )
                                    } else { // 不满足所有条件
                                        // Reasons other than "balance" and "expire" show nothing.
                                        when (checkResult.reason) {
                                            "balance" -> {
                                                (fragment.activity as? BaseActivity)?.let { baseActivity ->
                                                    baseActivity.showCancel(
                                                        message = "充值成功即可免费约\u2f29姐姐哦~", positiveTitle = "前往充值", positiveClick = {
                                                            EventLog.log("首局免单-充值点击")
                                                            WalletActivity.start(
                                                                baseActivity,
                                                                0,
                                                                isFromFreePlay = true
                                                            )
                                                        }, negaitveTitle = "取消"
                                                    )
                                                }
                                            }
                                            "expire" -> {
                                                // Marks the offer as expired in the free-play view
                                                // model before showing the dialog, whose positive
                                                // button finishes the hosting activity.
                                                fragment.freeViewModel.freePlayExpire.value = true
                                                (fragment.activity as? BaseActivity)?.let { baseActivity ->
                                                    baseActivity.showCancel(
                                                        message = "抱歉~48小时首局免单活动已经结束啦~",
                                                        positiveTitle = "去首页逛逛",
                                                        negaitveTitle = "取消",
                                                        positiveClick = {
                                                            baseActivity.finish()
                                                        })
                                                }
                                            }
                                        }
                                    }
                                }
                                Status.ERROR -> {
                                    fragment.dismissInProgressDialog()
                                    // A null error message skips the toast; the dialog has already
                                    // been dismissed.
                                    fragment.toast(it.message ?: return@Observer)
                                }
                            }
                        })
                    // Returns here so the subscription request below is not also sent for the same
                    // tap.
                    return@doWithMobileCheck
                }
                EventLog.log("首局免单-抢预约点击")
                fragment.showInProgressDialog()
                fragment.freeViewModel.subscribeBuddy(serviceId.toLong())
                    .observe(fragment, Observer {
                        when (it?.status) {
                            Status.SUCCESS -> {
                                fragment.dismissInProgressDialog()
                                it.message?.let { message -> fragment.toast(message) }
                                // After a successful subscription the same button can no longer be
                                // tapped.
                                val orderButton = fragment.requireView().findViewById<Button>(R.id.order)
                                orderButton.isEnabled = false
                            }
                            Status.ERROR -> {
                                fragment.dismissInProgressDialog()
                                fragment.toast(it.message ?: return@Observer)
                            }
                        }
                    })
            } else { // 非首局免单
                // Without a good-at game list no order screen opens; this path passes no mode
                // argument, so ConfirmOrderActivity.start uses its default.
                val goodAtGameList = fragment.viewModel.getGoodAtGameList() ?: return@doWithMobileCheck
                ConfirmOrderActivity.start(
                    fragment.activity!!,
                    serviceId,
                    goodAtGameList,
                    fragment.viewModel.getCurrentSkillId()
                )
            }
        }
    }
}
