package com.netease.easybuddy.model

import com.squareup.moshi.Json

data class SysMessageUser(@Json(name = "id") val userId: Long, val nickname: String?, val avatar: String?)
