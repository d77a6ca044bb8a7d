/*
 * Serializable Moshi model of free-play status; only joined is required, the counts default to
 * zero and has_charged defaults to false.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class UserFreePlayInfo(
    var joined: Boolean,
    @Json(name = "sub_buddy_num") val subscribeBuddyNum: Int = 0,
    @Json(name = "left_seconds") val leftSeconds: Int = 0,
    @Json(name = "has_charged") val hasCharged: Boolean = false
) : Serializable {
    /**
     * Declared in the body, so the data-class equals, hashCode and copy ignore it; it starts at 0.
     */
    var originClockTime: Long = 0L
}
