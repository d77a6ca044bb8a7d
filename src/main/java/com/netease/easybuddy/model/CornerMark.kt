/*
 * A short text label with its background and text colors carried as Int values.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CornerMark(
    val text: String,
    @Json(name = "bg_color") val bgColor: Int,
    @Json(name = "text_color") val textColor: Int
)
