/*
 * Room ranks per period: the by_day, by_week and total lists of RankUser, all required.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RoomRankInfo(
    @Json(name = "by_day") val dayRanks: List<RankUser>,
    @Json(name = "by_week") val weekRanks: List<RankUser>,
    @Json(name = "total") val totalRanks: List<RankUser>
)
