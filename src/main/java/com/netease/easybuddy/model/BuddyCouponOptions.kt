/*
 * The choices for making a coupon: a maximum money value, the allowed money amounts and the
 * allowed valid_days values.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BuddyCouponOptions(
    @Json(name = "max_money") val maxMoney: Double,
    @Json(name = "money_options") val moneyOptions: List<Double>,
    @Json(name = "valid_days_options") val validDaysOptions: List<Int>
)
