/*
 * Wrapper for the buddy_list array of SubscribeBuddy entries.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscribeBuddyList(
    @Json(name = "buddy_list") val buddyList: List<SubscribeBuddy>
)
