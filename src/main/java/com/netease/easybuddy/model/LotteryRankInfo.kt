/*
 * A named group of LotteryRank rows, read from the infos and name keys.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LotteryRankInfo(
    val infos: List<LotteryRank>,
    val name: String
)
