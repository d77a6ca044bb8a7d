package com.netease.easybuddy.model

import com.squareup.moshi.Json

data class BuddyLimit(@Json(name = "buddy_id") val buddyId: Int, val nickname: String?)
