/*
 * An order and a buddy record, either of which may be null.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MsgOrderInfo(
    val order: OrderInfo?,
    val buddy: BuddyInfoForMsg?
)
