/*
 * A buddy shown together with one game in a message, parsed from JSON. buddyGameId, level and
 * nickname may be null. Every other field, icon included, must be present and non-null or parsing
 * fails.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BuddyInfoForMsg(
    @Json(name = "id") val userId: Int,
    @Json(name = "buddy_game_id") val buddyGameId: Int?,
    @Json(name = "game_id") val gameId: Int,
    @Json(name = "game_name") val gameName: String,
    @Json(name = "user_status") val status: Int,
    val level: Int?,
    val gender: Int,
    @Json(name = "user_type") val userType: Int,
    @Json(name = "unit_price") val unitPrice: Double,
    val nickname: String?,
    val icon: String
)
