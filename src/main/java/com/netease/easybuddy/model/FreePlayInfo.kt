/*
 * A status code, a subscribed flag, and a sold-out flag that stays null when absent.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FreePlayInfo(
    val status: Int,
    @Json(name = "is_subscribed") val isSubscribed: Boolean,
    @Json(name = "sold_out") val soldOut: Boolean? = null
)
