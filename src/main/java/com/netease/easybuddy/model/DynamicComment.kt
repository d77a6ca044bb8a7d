/*
 * A comment that can hold its parent comment of the same type. status and content are vars, so
 * they can change after parsing. Only status and id must be non-null.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DynamicComment(
    var status: Int,
    @Json(name = "target_id") val targetId: Long?,
    @Json(name = "target_type") val targetType: Int?,
    var content: String?,
    val tag: Int?,
    val time: Long?,
    val id: Int,
    val tip: String?,
    @Json(name = "parent_comment") val parentComment: DynamicComment?,
    val user: DynamicCommentUser?
)
