/*
 * A chat room in a list, mapping the JSON keys name, id and online_num to roomName, roomId and
 * num; only cover may be null.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HotChatRoom(
    val cover: String?,
    @Json(name = "name") val roomName: String,
    @Json(name = "id") val roomId: Long,
    @Json(name = "online_num") val num: Int
)
