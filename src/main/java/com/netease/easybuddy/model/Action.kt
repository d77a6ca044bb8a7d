/*
 * Action read from JSON; times_desc, price_desc and type are all required.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Action(
    @Json(name = "times_desc") val timesDesc: String,
    @Json(name = "price_desc") val priceDesc: String,
    val type: Int
)
