/*
 * Text with a link and its label; type defaults to 6.
 */
package com.netease.easybuddy.im.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinkMsg(
    val text: String,
    val link: String,
    val linkText: String,
    val type: Int = 6
)
