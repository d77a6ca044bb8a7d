/*
 * Push message; type, push_id, summary and title are required. When absent, link defaults to empty
 * and ext_str to null.
 */
package com.netease.easybuddy.im.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushMsg(
    val type: Int,
    val link: String = "",
    @Json(name = "push_id") val pushId: Long,
    @Json(name = "ext_str") val extStr: String?,
    @Json(name = "summary") val content: String,
    val title: String
)
