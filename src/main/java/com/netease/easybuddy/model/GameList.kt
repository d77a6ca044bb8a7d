/*
 * The games, read from the game_list JSON key.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GameList(
    @Json(name = "game_list") val list: List<GameInfo>
)
