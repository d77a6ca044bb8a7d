/*
 * A room category; isSelected defaults to false and is mutable for marking the pick.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatRoomCate(
    val cate: Int,
    @Json(name = "cate_name") val cateName: String,
    var isSelected: Boolean = false
)
