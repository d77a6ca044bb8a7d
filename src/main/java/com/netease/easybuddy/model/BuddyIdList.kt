/*
 * A list of buddy ids read from the buddy_id_list JSON key.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BuddyIdList(
    @Json(name = "buddy_id_list") val list: List<Int>
)
