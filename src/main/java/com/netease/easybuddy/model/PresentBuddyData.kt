/*
 * Holds one required share URL read from share_url.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PresentBuddyData(
    @Json(name = "share_url") val shareUrl: String
)
