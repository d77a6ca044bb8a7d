/*
 * Room id, name and cover, all required non-null strings.
 */
package com.netease.easybuddy.im.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RoomInfo(
    val id: String,
    val name: String,
    val cover: String
)
