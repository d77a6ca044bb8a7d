/*
 * A received gift with status, name, cover and id, plus amount and corner_mark, which may be null.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReceivedGift(
    val status: Int,
    val name: String,
    val cover: String,
    val amount: Int?,
    val id: Int,
    @Json(name = "corner_mark") val cornerMark: CornerMark?
)
