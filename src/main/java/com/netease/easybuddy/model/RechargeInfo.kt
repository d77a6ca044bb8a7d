/*
 * Payment data for a recharge, with the same fields as OrderConfirmInfo minus coupons, except that
 * pay_entry is required here.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RechargeInfo(
    @Json(name = "pay_type") val payType: Int,
    val account: String,
    val description: String?,
    @Json(name = "pay_entry") val payEntry: String,
    @Json(name = "order_id") val orderId: Long,
    val money: Double
)
