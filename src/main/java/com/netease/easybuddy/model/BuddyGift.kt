/*
 * Data for a gift activity: rule lines, GoddessInfo entries, left_times and receive records. It is
 * Serializable, so every listed element type must be serializable too.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class BuddyGift(
    @Json(name = "rules") val activityRules: List<String>,
    @Json(name = "buddy_list") val buddyList: List<GoddessInfo>,
    @Json(name = "left_times") val leftTimes: Int,
    @Json(name = "gift_records") val giftRecords: List<ReceiveRecord>
) : Serializable
