/*
 * Wrapper holding one OrderInfo under the order key.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderDetail(
    val order: OrderInfo
)
