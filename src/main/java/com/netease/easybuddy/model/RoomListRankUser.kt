/*
 * One user in a room rank list. nickname is read into name, and every field, including avatar, is
 * required.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RoomListRankUser(
    val gender: Int,
    @Json(name = "nickname") val name: String,
    val id: Long,
    val avatar: String,
    @Json(name = "user_type") val userType: Int
)
