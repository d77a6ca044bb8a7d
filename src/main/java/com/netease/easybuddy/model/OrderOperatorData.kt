/*
 * Order fields returned after an order action. Unlike OrderInfo, num is an Int here, couponMoney,
 * reward and orderMoney are non-null Floats, and remark is a required string, so a response with
 * any of these null or missing fails parsing. Only targetBeginTime, actualBeginTime and
 * leftSeconds may be null.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderOperatorData(
    val status: Int,
    val remark: String,
    @Json(name = "coupon_money") val couponMoney: Float,
    @Json(name = "user_id") val userId: Int,
    @Json(name = "order_show_status") val orderShowStatus: Int,
    val money: Float,
    @Json(name = "target_begin_time") val targetBeginTime: String?,
    @Json(name = "begin_time") val beginTime: Long,
    @Json(name = "order_user_tips") val orderUserTips: String,
    @Json(name = "unit_price") val unitPrice: Float,
    @Json(name = "buddy_id") val buddyId: Int,
    @Json(name = "actual_begin_time") val actualBeginTime: String?,
    val num: Int,
    @Json(name = "create_time") val createTime: String,
    @Json(name = "order_category") val orderCategory: Int,
    @Json(name = "game_name") val gameName: String,
    @Json(name = "game_id") val gameId: Int,
    val reward: Float,
    val id: Long,
    @Json(name = "order_money") val orderMoney: Float,
    val icon: String,
    @Json(name = "left_seconds") val leftSeconds: Long?
)
