/*
 * The fields of a buddy share card, parsed from JSON. Only userId, gender and qrcode are non-null,
 * so every payload must carry those three.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BuddyInfoForShare(
    @Json(name = "id") val userId: Int,
    val gender: Int,
    val age: Int?,
    val nickname: String?,
    val zodiac: String?,
    val cover: String?,
    @Json(name = "location_city") val locationCity: String?,
    val qrcode: String,
    @Json(name = "hint_text") val hintText: String?
)
