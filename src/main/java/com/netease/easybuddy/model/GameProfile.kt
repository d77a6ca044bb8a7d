/*
 * A player's in-game nickname, photo list and remark; all three are required in the JSON.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GameProfile(
    @Json(name = "game_nickname") val nickName: String,
    @Json(name = "game_photos") val photos: List<String>,
    @Json(name = "game_remark") val remark: String
)
