/*
 * An activity entry: its code, a banner image read from banner_pic and a description, all required
 * non-null strings.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HotActivity(
    @Json(name = "activity_code") val activityCode: String,
    @Json(name = "banner_pic") val banner: String,
    val desc: String
)
