/*
 * Gift message; gift, gift_amount, sender and receivers are required. A message without
 * receiveTime is stamped with the local clock when it is built.
 */
package com.netease.easybuddy.im.model

import com.netease.easybuddy.model.User
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GiftMsg(
    val gift: Gift,
    @Json(name = "gift_amount") val giftCount: Int,
    val sender: User,
    val receivers: List<User>,
    @Json(name = "room_id") val roomId: Long? = null,
    @Json(name = "can_goto") val canGoto: Int? = null,
    val receiveTime: Long = System.currentTimeMillis()
)
