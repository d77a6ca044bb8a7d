/*
 * One tag category from tag_list: its name, type and color come from the cate_ keys, plus the tags
 * it holds.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Category(
    @Json(name = "cate_name") val name: String,
    @Json(name = "cate_type") val type: Int,
    @Json(name = "cate_color") val color: Int,
    val tags: List<BuddyTag>
)
