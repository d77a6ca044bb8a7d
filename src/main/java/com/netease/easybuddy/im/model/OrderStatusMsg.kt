/*
 * Order status message; order_id, order_status and msg_order_type are required, and the nullable
 * fields read as null when absent. sessionId sits outside the constructor, so equals, hashCode and
 * copy ignore it.
 */
package com.netease.easybuddy.im.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderStatusMsg(
    @Json(name = "order_id") val orderId: Long,
    @Json(name = "order_status") val orderStatus: Int,
    @Json(name = "msg_order_type") val orderType: Int,
    val pushcontent: String?,
    @Json(name = "hide_for_sender") val hideForSender: Boolean = false,
    @Json(name = "show_type") val showType: Int = 0,
    @Json(name = "left_seconds") val leftSeconds: Long?
) {
    // The chat the message came in, set after parsing.
    var sessionId: String? = null
}
