/*
 * A searched room with a name, an Int id and a cover that may be null.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RoomSearched(
    val name: String,
    val id: Int,
    val cover: String?
)
