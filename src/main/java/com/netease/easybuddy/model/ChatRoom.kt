package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatRoom(
    var cover: String?,
    @Json(name = "host_avatar") val hostAvatar: String?,
    @Json(name = "host_name") val hostName: String?,
    @Json(name = "owner_name") val ownerName: String?,
    val id: Long,
    @Json(name = "yunxin_room_id") val yunxinId: String,
    @Json(name = "name") var roomName: String,
    @Json(name = "online_num") val onlineNum: Int,
    @Json(name = "cate_name") var cateName: String,
    var background: String?,
    val subscript: Int = 0,
    @Json(name = "cate_id") var cateId: Int = 0,
    val type: Int = 0,
    @Json(name = "play_game_desc") val playGameDesc: String?
) {
    /** 1 while the room is locked with a password; kept here after the settings change it. */
    @Json(name = "lock_type") var lockType: Int = 0

    /** The room notice as last edited here (not part of the room's JSON). */
    var announcement: String? = null
}
