/*
 * One review entry parsed from JSON. userId defaults to 0 when user_id is missing, and avatar,
 * reply and nickname may be null.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Comment(
    val rating: Int,
    val content: String,
    val id: Long,
    val avatar: String?,
    @Json(name = "create_time") val createTime: Long,
    val reply: String?,
    @Json(name = "game_id") val gameId: Int,
    val nickname: String?,
    val score: Int,
    val tags: Int,
    @Json(name = "user_id") val userId: Int = 0
)
