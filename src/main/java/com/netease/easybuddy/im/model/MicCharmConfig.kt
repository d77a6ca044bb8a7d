/*
 * Charm settings for one mic, keyed by mic_index; mic_show and mic_clear default to 0.
 */
package com.netease.easybuddy.im.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MicCharmConfig(
    @Json(name = "mic_index") val micIndex: Int,
    @Json(name = "mic_show") val showCharm: Int = 0,
    @Json(name = "mic_clear") val clearCharm: Int = 0
)
