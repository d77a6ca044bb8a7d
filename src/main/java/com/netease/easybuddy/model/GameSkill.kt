/*
 * A skill field with its type, options and chosen values. values is a var, and regex and tips come
 * from format_re and format_tips.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GameSkill(
    val name: String,
    val type: Int,
    val options: List<String>,
    @Json(name = "value") var values: List<String>?,
    @Json(name = "format_re") val regex: String?,
    @Json(name = "format_tips") val tips: String?,
    @Json(name = "input_tips") val inputTips: String?
) : java.io.Serializable
