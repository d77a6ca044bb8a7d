/*
 * A list of sendable coupons plus a daily send cap, which is 0 when max_send_count_per_day is
 * missing.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BuddyCouponList(
    @Json(name = "max_send_count_per_day") val maxCountPerDay: Int = 0,
    @Json(name = "coupon_list") val items: List<BuddyCoupon>
)
