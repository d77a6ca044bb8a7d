/*
 * A page of moments with a cursor, total and banner, each of which may be null.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MomentList(
    val moments: List<Moment>,
    val cursor: Cursor?,
    val total: Int?,
    val banner: String?
)
