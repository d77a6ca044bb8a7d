/*
 * A user with an id, a pigeon_id string, a nickname and an avatar, all required.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscribeUser(
    val id: Long,
    @Json(name = "pigeon_id") val pigeonId: String,
    val nickname: String,
    val avatar: String
)
