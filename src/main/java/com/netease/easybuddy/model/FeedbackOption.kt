/*
 * A feedback type choice: an id and its description text.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeedbackOption(
    val id: Int,
    val desc: String
)
