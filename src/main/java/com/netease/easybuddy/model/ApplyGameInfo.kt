/*
 * Game application form; every field except remark is mutable. photos maps to the literal key
 * game_photos[], brackets included.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApplyGameInfo(
    @Json(name = "game_id") var gameId: Int,
    @Json(name = "game_nickname") var nickname: String,
    @Json(name = "game_remark") val remark: String,
    @Json(name = "game_photos[]") var photos: List<String>,
    var isSave: Boolean,
    @Json(name = "game_skills") var skills: String?
)
