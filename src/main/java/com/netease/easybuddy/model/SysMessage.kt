/*
 * A system message with category, receiver, target, target type, tip, user, time and action id.
 * Only content and status may be null, and target is read as a SysMessageTarget.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SysMessage(
    val category: Int,
    val content: String?,
    val status: Int?,
    @Json(name = "receiver_id") val receiverId: Long,
    val target: SysMessageTarget,
    @Json(name = "target_type") val targetType: Int,
    val tip: String,
    val user: SysMessageUser,
    val time: Long,
    @Json(name = "action_id") val actionId: Long
)
