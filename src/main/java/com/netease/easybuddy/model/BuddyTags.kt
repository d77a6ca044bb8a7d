/*
 * Tag response body: the categories, each with its tags, read from tag_list.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BuddyTags(
    @Json(name = "tag_list") val categories: List<Category>
)
