/*
 * A coupon owned by the user, with status, money, time range and category data from JSON. Its
 * nullable usage condition is parsed into UseCondition, and enabled is a var.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CouponItem(
    val status: Int,
    val money: Double,
    @Json(name = "begin_time") val beginTime: Long,
    @Json(name = "end_time") val endTime: Long,
    val category: Int,
    @Json(name = "category_desc") val categoryDesc: String,
    @Json(name = "category_flag") val categoryFlag: String,
    val name: String,
    val id: Long,
    @Json(name = "usage_tip") val usageTip: String?,
    var enabled: Boolean,
    @Json(name = "usage_cond") val usageCond: UseCondition?
) {
    /**
     * It is declared in the class body, so equals, hashCode, toString and copy ignore it; every
     * instance starts with false.
     */
    var isFirstCannotAccess: Boolean = false
}
