/*
 * A review summary: a total, an average rating as a Float, optional rating text, and optional
 * lists of comments and tags.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommentsInfo(
    val total: Int,
    @Json(name = "rating_text") val ratingText: String?,
    @Json(name = "avg_rating") val avgRating: Float,
    @Json(name = "evaluations") val evaluates: List<Comment>?,
    val tags: List<CommentTag>?
)
