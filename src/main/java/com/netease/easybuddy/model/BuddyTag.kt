/*
 * A category's tag; selected stays mutable for marking picks, and Serializable lets it go into a
 * Bundle.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BuddyTag(
    val name: String,
    val id: Int,
    val type: Int? = null,
    var selected: Int? = null,
    @Json(name = "cate_color") val color: Int?
) : java.io.Serializable
