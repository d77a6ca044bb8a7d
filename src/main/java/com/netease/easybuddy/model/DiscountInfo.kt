/*
 * A discount amount read from off_money, with optional tip and name text.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DiscountInfo(
    @Json(name = "off_money") val discountMoney: Double,
    val tip: String?,
    val name: String?
)
