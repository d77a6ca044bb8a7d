/*
 * Gift records read from gift_records, with an optional cursor string.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GiftRecordList(
    val cursor: String?,
    @Json(name = "gift_records") val records: List<GiftRecord>
)
