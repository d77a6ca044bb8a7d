/*
 * Result of a lottery draw: winAwards is null when its key is absent or null, beside an index, the
 * balance_dmd and cur_acc_dmd amounts and a tickets count.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LotteryDrawResult(
    @Json(name = "win_awards") val winAwards: List<LotteryDrawAwards>?,
    val index: Int,
    @Json(name = "balance_dmd") val balanceDmd: Float,
    @Json(name = "cur_acc_dmd") val curAccDmd: Float?,
    val tickets: Int
)
