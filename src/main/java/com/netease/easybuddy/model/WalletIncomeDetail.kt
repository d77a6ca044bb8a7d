/*
 * Income history items from history_list plus a nullable cursor string, read by Moshi.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WalletIncomeDetail(
    @Json(name = "history_list") val historyList: List<IncomeHistoryItem>,
    val cursor: String?
)
