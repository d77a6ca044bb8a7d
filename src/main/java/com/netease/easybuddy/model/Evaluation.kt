/*
 * One rated evaluation tied to an order and a game, with tags and an optional reply. replyId,
 * reply, avatar and nickname may be null.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Evaluation(
    val status: Int,
    val rating: Int,
    val tags: List<Tag>,
    @Json(name = "order_id") val orderId: Long,
    val content: String,
    @Json(name = "reply_id") val replyId: Long?,
    val time: Long,
    val reply: String?,
    val id: Long,
    @Json(name = "game_id") val gameId: Int,
    val avatar: String?,
    val nickname: String?
)
