/*
 * Application result; applied, accepted, mobile and games are required. apply_buddy_info,
 * reject_reasons and last_update_time read as null when absent.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AptitudeApplyResult(
    val applied: Boolean,
    val accepted: Boolean,
    val mobile: String,
    @Json(name = "apply_buddy_info") val applyBuddyInfo: ApplyBuddyInfo?,
    val games: List<ApplyGame>,
    @Json(name = "reject_reasons") val rejectReasons: List<String>?,
    @Json(name = "last_update_time") val lastUpdateTime: Long?
)
