/*
 * One bag entry; id, target_id, amount, name and type are required, while cover and status may be
 * absent.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BagItem(
    val id: Long,
    @Json(name = "target_id") val targetId: Long,
    val amount: Int,
    val name: String,
    val cover: String? = null,
    val type: Int,
    val status: Int = 0
)
