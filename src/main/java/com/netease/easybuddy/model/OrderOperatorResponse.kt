/*
 * Response to an order action: the OrderOperatorData and a message from order_msg that may be
 * null.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderOperatorResponse(
    val order: OrderOperatorData,
    @Json(name = "order_msg") val orderHint: String?
)
