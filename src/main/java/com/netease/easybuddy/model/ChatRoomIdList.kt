/*
 * Room ID page: the IDs under room_id_list, with rank_info optional and null when absent.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatRoomIdList(
    @Json(name = "room_id_list") val idList: List<Int>,
    @Json(name = "rank_info") val rankInfo: RoomListRankInfo?
)
