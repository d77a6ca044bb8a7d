/*
 * Last winner record nested in LuckyFishInfo, reading the user_id, user_avatar and user_name keys
 * into userId, avatar and name beside a description.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LastWinInfo(
    @Json(name = "user_id") val userId: Int,
    @Json(name = "user_avatar") val avatar: String,
    @Json(name = "user_name") val name: String,
    val desc: String
)
