/*
 * Tag with an id and a title; isSelect starts false and is outside the data-class equals and copy.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Tag(
    val id: Int,
    val title: String
) {
    var isSelect: Boolean = false
}
