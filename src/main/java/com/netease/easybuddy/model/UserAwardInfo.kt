/*
 * Moshi model of an award record whose four snake_case keys, user_id among them, are all required.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserAwardInfo(
    @Json(name = "user_id") val userId: Long,
    @Json(name = "award_item_name") val awardName: String,
    @Json(name = "user_name") val userName: String,
    val desc: String
)
