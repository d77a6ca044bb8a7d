/*
 * A review tag with its id and title; tag_num is kept as a String.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommentTag(
    val id: Int,
    @Json(name = "tag_num") val tagNum: String,
    val title: String
)
