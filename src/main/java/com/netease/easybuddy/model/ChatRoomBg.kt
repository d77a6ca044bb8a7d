/*
 * A room background choice: bg_id identifies it and bg_resource holds its resource string.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatRoomBg(
    @Json(name = "bg_id") val id: Long,
    @Json(name = "bg_resource") val resource: String
)
