/*
 * Holds activity_list; a missing or null key gives a null list.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActivityList(
    @Json(name = "activity_list") val activityList: List<HotActivity>?
)
