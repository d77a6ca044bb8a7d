/*
 * The videos, read from the moments key of the JSON.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GameVideoList(
    @Json(name = "moments") val videos: List<GameVideo>
)
