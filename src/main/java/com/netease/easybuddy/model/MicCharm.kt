/*
 * Charm value for one mic position, read from the mic_pos and charm keys.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MicCharm(
    @Json(name = "mic_pos") val micIndex: Int,
    val charm: Double
)
