package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatRoom(
    val cover: String?,
    @Json(name = "host_avatar") val hostAvatar: String?,
    @Json(name = "host_name") val hostName: String?,
    @Json(name = "owner_name") val ownerName: String?,
    val id: Long,
    @Json(name = "yunxin_room_id") val yunxinId: String,
    @Json(name = "name") val roomName: String,
    @Json(name = "online_num") val onlineNum: Int,
    @Json(name = "cate_name") val cateName: String,
    val background: String?,
    val subscript: Int = 0,
    @Json(name = "cate_id") val cateId: Int = 0,
    val type: Int = 0,
    @Json(name = "play_game_desc") val playGameDesc: String?
)
