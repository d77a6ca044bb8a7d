/*
 * A menu entry whose desc, name, title and link may each be null.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Menu(
    val desc: String?,
    val name: String?,
    val title: String?,
    val link: String?
)
