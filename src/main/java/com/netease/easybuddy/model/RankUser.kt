/*
 * One ranked user with avatar, money, nickname, an id read from id and a user type, all required.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RankUser(
    val avatar: String,
    val money: Float,
    val nickname: String,
    @Json(name = "id") val userId: Int,
    @Json(name = "user_type") val userType: Int
)
