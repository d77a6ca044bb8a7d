/*
 * Emoticon read from JSON; key cover fills coverUrl, and only resource may be null.
 */
package com.netease.easybuddy.im.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Emoticon(val id: Long, val name: String, @Json(name = "cover") val coverUrl: String, val resource: String?)
