/*
 * Data for previewing an order: buddy, own id, unit price, balance, coupons and reward options.
 * rewardMoneyFloor defaults to 0, rewardTip to an empty string and discount to null when their
 * keys are missing, while coupon_list and reward_money_options are required.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderPreviewInfo(
    val buddy: OrderBuddy,
    @Json(name = "mine_id") val mineId: Int,
    @Json(name = "unit_price") val unitPrice: Double,
    val balance: Double,
    @Json(name = "coupon_list") val couponList: List<CouponItem>,
    @Json(name = "reward_money_options") val rewardOptions: List<Int>,
    @Json(name = "reward_money_input_floor") val rewardMoneyFloor: Int = 0,
    @Json(name = "reward_tip") val rewardTip: String = "",
    val discount: DiscountInfo? = null
)
