/*
 * Mic indexes read from enabled_index; the key is required, but the list may be empty.
 */
package com.netease.easybuddy.im.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MicMusicConfig(
    @Json(name = "enabled_index") val enabledIndexes: List<Int>
)
