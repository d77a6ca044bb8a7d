/*
 * A list of comments with a count that arrives as an optional string.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DynamicCommentData(
    val count: String?,
    val comments: List<DynamicComment>
)
