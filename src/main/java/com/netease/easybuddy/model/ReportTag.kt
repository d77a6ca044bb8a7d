/*
 * A report tag with an id and a title.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReportTag(
    val id: Int,
    val title: String
)
