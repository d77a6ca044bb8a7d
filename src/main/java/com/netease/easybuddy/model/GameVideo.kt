/*
 * A moment with lists of urls and covers, its text content and an id.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GameVideo(
    @Json(name = "url") val urls: List<String>,
    @Json(name = "cover") val covers: List<String>,
    val content: String,
    val id: Long
)
