/*
 * System message in which every field may be absent: title falls back to empty, type to 2, and the
 * rest to null.
 */
package com.netease.easybuddy.im.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SystemMsg(
    val title: String = "",
    val cover: String?,
    val summary: String?,
    val link: String?,
    @Json(name = "push_id") val pushId: Long? = null,
    val type: Int? = 2,
    @Json(name = "ext_str") val extStr: String?
)
