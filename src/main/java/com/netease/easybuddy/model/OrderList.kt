/*
 * A page of orders read from order_list, with a string cursor that may be null.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderList(
    @Json(name = "order_list") val list: List<OrderInfo>,
    val cursor: String?
)
