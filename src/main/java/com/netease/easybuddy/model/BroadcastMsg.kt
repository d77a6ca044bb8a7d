package com.netease.easybuddy.model

import com.netease.easybuddy.im.model.GiftMsg
import com.netease.easybuddy.im.model.LotteryResultMsg

/**
 * A chat room message shown in every room: a gift or a lottery result.
 */
data class BroadcastMsg(val giftMsg: GiftMsg? = null, val lotteryResultMsg: LotteryResultMsg? = null)
