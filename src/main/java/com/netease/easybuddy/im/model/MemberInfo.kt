/*
 * Mic member; id and sid are required and renamed, while nickname and avatar may be null.
 */
package com.netease.easybuddy.im.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemberInfo(
    @Json(name = "id") val userId: Int,
    val nickname: String?,
    val avatar: String?,
    @Json(name = "sid") val pigeonId: String,
    val gender: Int = 0
)
