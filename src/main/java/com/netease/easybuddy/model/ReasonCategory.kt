/*
 * A group of reasons with headings read from the h1 and h2 keys into title and subTitle.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReasonCategory(
    @Json(name = "h1") val title: String,
    @Json(name = "h2") val subTitle: String,
    val reasons: List<Reason>
)
