/*
 * Moshi model of one visitor entry. Every field except pigeon_id is required; latest_time maps to
 * visitTime, activeness_level maps to activeLevel as a Float, and user_id and visit_count are read
 * as Long.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VisitorRecord(
    val avatar: String,
    @Json(name = "activeness_level") val activeLevel: Float,
    @Json(name = "latest_time") val visitTime: Long,
    @Json(name = "nickname") val nickName: String,
    @Json(name = "user_id") val userId: Long,
    @Json(name = "visit_count") val visitCount: Long,
    @Json(name = "user_type") val userType: Int,
    @Json(name = "pigeon_id") val pigeonId: String? = null,
    @Json(name = "is_fresh") val isFresh: Boolean
)
