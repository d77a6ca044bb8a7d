/*
 * Buddy summary inside an order preview; userType and userStatus fall back to 0 when their keys
 * are missing.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderBuddy(
    val gender: Int,
    val nickname: String?,
    val id: Int,
    val avatar: String?,
    @Json(name = "user_type") val userType: Int = 0,
    @Json(name = "user_status") val userStatus: Int = 0
)
