/*
 * Wallet history items from history_list plus a nullable cursor string, both read by Moshi.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WalletDetail(
    @Json(name = "history_list") val historyList: List<WalletHistoryItem>,
    val cursor: String?
)
