/*
 * A named skill with its list of values read from the value key.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Skills(
    val name: String,
    @Json(name = "value") val values: List<String>
)
