package com.netease.easybuddy.im.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmoticonMsg(
    val type: Int = 0,
    val emoticon: Emoticon,
    val fromAccount: String = ""
)
