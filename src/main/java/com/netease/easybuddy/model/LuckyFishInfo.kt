/*
 * State of a lucky fish round: all award items, the current award and the cur_acc_dmd value, a
 * last winner that is null if absent, active and joined flags, and an end time. isActive is an Int
 * read from is_active, while isJoin is a Boolean.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LuckyFishInfo(
    @Json(name = "total_award_items") val awardItems: List<LuckyFishAward>,
    @Json(name = "last_win_info") val lastWinInfo: LastWinInfo?,
    @Json(name = "is_active") val isActive: Int,
    @Json(name = "is_join") val isJoin: Boolean,
    @Json(name = "cur_acc_dmd") val currDmd: Float,
    @Json(name = "cur_award_item") val currAward: LuckyFishAward,
    @Json(name = "end_time") val endTime: Long
)
