/*
 * A winning result: award cover and name with the winner's avatar and name, read from the
 * award_cover, user_avatar, user_name and award_name keys. All four are required.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LuckyFishAwardResult(
    @Json(name = "award_cover") val awardCover: String,
    @Json(name = "user_avatar") val userAvatar: String,
    @Json(name = "user_name") val userName: String,
    @Json(name = "award_name") val awardName: String
)
