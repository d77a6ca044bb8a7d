/*
 * An order that is both parsed from JSON and stored as a row in the Room table "order".
 * Constructor fields come from JSON keys, while the four body fields start at their defaults on
 * every instance. Several fields are var, so an order can be updated in place.
 */
package com.netease.easybuddy.model

import androidx.room.Entity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * The primary key is (id, flag, orderStatus), so one order id can have several rows, one per flag
 * and orderStatus pair. For example, id 7 saved with flag 0 and with flag 1 gives two rows.
 */
@Entity(tableName = "order", primaryKeys = ["id", "flag", "orderStatus"])
@JsonClass(generateAdapter = true)
data class OrderInfo(
    var status: Int,
    @Json(name = "user_id") val userId: Int,
    val money: Float,
    @Json(name = "target_begin_time") val targetBeginTime: String?,
    @Json(name = "begin_time") val beginTime: Long,
    @Json(name = "present_time") var currentTime: Long?,
    @Json(name = "order_user_tips") var orderUserTips: String,
    @Json(name = "user_type") var userType: Int?,
    @Json(name = "buddy_type") val buddyType: Int?,
    @Json(name = "unit_price") val unitPrice: Float,
    @Json(name = "buddy_id") val buddyId: Int,
    @Json(name = "order_show_status") var orderShowStatus: Int?,
    val num: Float,
    @Json(name = "create_time") val createTime: String,
    val avatar: String?,
    @Json(name = "game_id") val gameId: Int,
    @Json(name = "game_name") val gameName: String,
    @Json(name = "nickname") val nickName: String?,
    val id: Long,
    val icon: String,
    val name: String?,
    @Json(name = "coupon_money") val couponMoney: Float?,
    val reward: Float?,
    @Json(name = "order_money") val orderMoney: Float?,
    @Json(name = "order_category") val orderCategory: Int,
    var remark: String?,
    @Json(name = "remark_time") val remarkTime: Long?,
    @Json(name = "actual_begin_time") var actualBeginTime: String?,
    @Json(name = "pigeon_id") val pigeonId: String?,
    @Json(name = "left_seconds") var remainingTime: Long?,
    @Json(name = "is_free_play_order") val isFreePlayOrder: Int?
) : Serializable {
    // These are declared outside the constructor, so data class equals, hashCode, toString and
    // copy ignore flag, isShowRedPoint, orderStatus and originClockTime. A copy() gets them back
    // at their defaults, which matters for orderStatus and flag because they are part of the Room
    // key.
    var flag: Int = 0
    var isShowRedPoint: Boolean = false
    // orderStatus is part of the primary key, so saving an order after changing it targets a
    // different row key instead of the old row.
    var orderStatus: Int = 0
    var originClockTime: Long = 0L
}
