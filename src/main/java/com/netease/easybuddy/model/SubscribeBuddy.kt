/*
 * A buddy entry with an activity status. isSubscribed is outside the constructor, so equals and
 * copy ignore it, and it starts as false.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscribeBuddy(
    @Json(name = "activity_status") val activityStatus: Int,
    val nickname: String,
    val id: Long,
    val avatar: String
) {
    var isSubscribed: Boolean = false
}
