/*
 * The feedback choices, read from the qtypes key of the JSON.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeedbackOptionList(
    @Json(name = "qtypes") val options: List<FeedbackOption>
)
