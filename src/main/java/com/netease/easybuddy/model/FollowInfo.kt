package com.netease.easybuddy.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FollowInfo(
    val id: Long?,
    val userId: Int?,
    val mode: Int,
    val user: User,
    val time: String
)
