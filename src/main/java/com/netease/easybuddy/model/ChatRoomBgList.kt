/*
 * Background picker response: the room's current background and every choice, both required in the
 * JSON.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatRoomBgList(
    @Json(name = "current_bg") val currentBg: ChatRoomBg,
    @Json(name = "bg_list") val bgList: List<ChatRoomBg>
)
