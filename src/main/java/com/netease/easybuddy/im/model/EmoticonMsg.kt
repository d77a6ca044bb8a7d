/*
 * Emoticon message; type defaults to 1001 and fromAccount is mutable.
 */
package com.netease.easybuddy.im.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmoticonMsg(
    val type: Int = 1001,
    val emoticon: Emoticon,
    var fromAccount: String = ""
)
