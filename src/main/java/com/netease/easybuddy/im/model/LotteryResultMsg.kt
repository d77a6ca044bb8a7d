/*
 * Lottery outcome; gift and user are required. desc defaults to empty, and room_id and can_goto
 * default to null.
 */
package com.netease.easybuddy.im.model

import com.netease.easybuddy.model.User
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LotteryResultMsg(
    val desc: String = "",
    val gift: Gift,
    val user: User,
    @Json(name = "room_id") val roomId: Long? = null,
    @Json(name = "can_goto") val canGoto: Int? = null
)
