/*
 * Moshi wrapper mapping the visitors array to visitorList.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VisitorRecordList(
    @Json(name = "visitors") val visitorList: List<VisitorRecord>
)
