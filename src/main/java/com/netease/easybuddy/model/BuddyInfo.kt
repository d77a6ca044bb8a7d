/*
 * A buddy list entry that Moshi parses from snake_case JSON, with JSON keys mapped onto camelCase
 * properties.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Nullable fields (activityStatus, level, age, nickname, locationCity, locationDistance, buddyTag,
 * officalTag) may be absent or null. Every other field is required, so a payload lacking
 * status_desc fails to parse.
 */
@JsonClass(generateAdapter = true)
data class BuddyInfo(
    @Json(name = "id") val userId: Int,
    @Json(name = "activity_status") val activityStatus: Int?,
    @Json(name = "user_status") val status: Int,
    val level: Int?,
    val gender: Int,
    val age: Int?,
    @Json(name = "user_type") val userType: Int,
    @Json(name = "unit_price") val unitPrice: Double,
    @Json(name = "status_desc") val statusDesc: String,
    val nickname: String?,
    val image: String,
    @Json(name = "location_text") val locationText: String,
    @Json(name = "location_city") val locationCity: String?,
    @Json(name = "location_distance") val locationDistance: String?,
    @Json(name = "buddy_tag") val buddyTag: BuddyPrimaryTag?,
    @Json(name = "offical_tag") val officalTag: Int?
)
