/*
 * Moshi model of a wallet history entry; money is a Double and present_time is a Long.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WalletHistoryItem(
    val id: Long,
    val money: Double,
    @Json(name = "present_time") val presentTime: Long,
    @Json(name = "deal_type_desc") val dealTypeDesc: String
)
