/*
 * Category response body: the room categories under cate_list.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatRoomCateList(
    @Json(name = "cate_list") val cateList: List<ChatRoomCate>
)
