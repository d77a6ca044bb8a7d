/*
 * A selectable reason. isSelect, subTitle and title live outside the constructor, so data class
 * equals and copy ignore them, and each new instance starts with false and null.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Reason(
    val id: Int,
    val desc: String,
    var tip: String?
) {
    var isSelect: Boolean = false
    var subTitle: String? = null
    var title: String? = null
}
