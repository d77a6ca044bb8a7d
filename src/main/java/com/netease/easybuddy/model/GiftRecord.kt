/*
 * One gift record: a deal type description, a creation time, a charm value and an id.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GiftRecord(
    @Json(name = "deal_type_desc") val dealDesc: String,
    @Json(name = "create_time") val createTime: Long,
    val charm: Int,
    val id: Long
)
