/*
 * The author of a comment; only avatar may be null, and the other four fields must be present.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DynamicCommentUser(
    val tag: String,
    val nickname: String,
    val id: Long,
    val avatar: String?,
    @Json(name = "user_type") val userType: Int
)
