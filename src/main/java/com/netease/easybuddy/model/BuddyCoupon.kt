/*
 * A coupon that can be sent to a buddy, read from snake_case JSON through Moshi's generated
 * adapter.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * sentCount is a var, so it can change after parsing; sentCount and validDays fall back to 0 when
 * their keys are absent.
 */
@JsonClass(generateAdapter = true)
data class BuddyCoupon(
    val id: Long,
    val money: Double,
    val category: Int,
    @Json(name = "category_desc") val categoryDesc: String,
    @Json(name = "category_flag") val categoryFlag: String,
    val name: String,
    @Json(name = "usage_tip") val usageTip: String?,
    @Json(name = "sent_count") var sentCount: Int = 0,
    @Json(name = "valid_days") val validDays: Int = 0
)
