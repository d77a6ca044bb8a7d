/*
 * Countdown for one mic; mic_index, begin and duration are all required.
 */
package com.netease.easybuddy.im.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MicCountdown(
    @Json(name = "mic_index") val micIndex: Int,
    val begin: Long,
    val duration: Long
)
