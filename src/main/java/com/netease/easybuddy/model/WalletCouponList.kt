/*
 * Moshi wrapper reading coupon_list into a list of CouponItem.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WalletCouponList(
    @Json(name = "coupon_list") val items: List<CouponItem>
)
