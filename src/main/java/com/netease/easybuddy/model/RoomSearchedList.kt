/*
 * Wrapper for the room_list array of RoomSearched entries.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RoomSearchedList(
    @Json(name = "room_list") val list: List<RoomSearched>
)
