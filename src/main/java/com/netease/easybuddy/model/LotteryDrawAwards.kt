/*
 * One prize from a draw: cover image, name, amount and a total price read from total_price, all
 * required.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LotteryDrawAwards(
    val cover: String,
    val name: String,
    val amount: Int,
    @Json(name = "total_price") val totalPrice: Int
)
