/*
 * Lottery state: tickets, balance, the award option list with its version read from
 * award_options_ver, per-user award infos and actions. Only curAccDmd may be null, and every list
 * key is required.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LotteryInfo(
    val tickets: Int,
    @Json(name = "balance_dmd") val balanceDmd: Float,
    @Json(name = "award_options_ver") val version: Int,
    @Json(name = "cur_acc_dmd") val curAccDmd: Float?,
    @Json(name = "award_options") val awardOptions: List<AwardOption>,
    @Json(name = "user_award_infos") val userAwardInfos: List<UserAwardInfo>,
    val actions: List<Action>
)
