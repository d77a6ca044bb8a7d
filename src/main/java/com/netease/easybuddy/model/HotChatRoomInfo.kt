/*
 * Wrapper for the room_list array, with each entry parsed as a HotChatRoom.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HotChatRoomInfo(
    @Json(name = "room_list") val roomList: List<HotChatRoom>
)
