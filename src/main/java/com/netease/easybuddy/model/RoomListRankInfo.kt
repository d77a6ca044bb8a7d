/*
 * Two rank lists for a room: recv is mapped to charmList and give to contributionList.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RoomListRankInfo(
    @Json(name = "recv") val charmList: List<RoomListRankUser>,
    @Json(name = "give") val contributionList: List<RoomListRankUser>
)
