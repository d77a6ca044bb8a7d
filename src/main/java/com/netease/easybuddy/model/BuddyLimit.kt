/*
 * A buddy id with an optional nickname, read from buddy_id and nickname.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BuddyLimit(@Json(name = "buddy_id") val buddyId: Int, val nickname: String?)
