/*
 * A posted moment with lists of media urls and covers, its content, an author and counters.
 * likeCount, liked and commentCount are var, and the counts are strings, so they can change on the
 * object in place. It is Serializable, and its MomentUser is too.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * atUsers holds Long arrays, and arrays compare by reference. So two parsed Moments with the same
 * mentioned ids are not equal under data class equals unless atUsers is null in both.
 */
@JsonClass(generateAdapter = true)
data class Moment(
    @Json(name = "user_id") val userId: Long,
    val url: List<String>,
    val cover: List<String>,
    val content: String,
    @Json(name = "like_count") var likeCount: String,
    val user: MomentUser,
    val time: String,
    val id: Long,
    var liked: Boolean?,
    val type: Int,
    @Json(name = "cover_height") val coverHeight: Int,
    @Json(name = "cover_width") val coverWidth: Int,
    val extra: List<String>?,
    @Json(name = "at_user_ids") val atUsers: List<Array<Long>>?,
    val cursor: Cursor?,
    @Json(name = "comment_count") var commentCount: String?
) : Serializable
