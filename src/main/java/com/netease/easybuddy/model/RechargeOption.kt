/*
 * A recharge choice with an id and three Double amounts read from recharge_money, income_money and
 * coupon_money.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RechargeOption(
    val id: Int,
    @Json(name = "recharge_money") val rechargeMoney: Double,
    @Json(name = "income_money") val incomeMoney: Double,
    @Json(name = "coupon_money") val couponMoney: Double
)
