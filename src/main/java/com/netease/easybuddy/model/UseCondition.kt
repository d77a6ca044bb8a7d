/*
 * Moshi model of usage conditions, each optional: client types, an order amount and a list of
 * BuddyLimit entries.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UseCondition(
    @Json(name = "cond_client_type") val condClientType: List<Int>?,
    @Json(name = "cond_order_money") val condOrderMoney: Int?,
    @Json(name = "cond_buddy_limit") val condBuddyLimit: List<BuddyLimit>?
)
