/*
 * A paging cursor with optional after and before strings; it is Serializable.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Cursor(
    val after: String?,
    val before: String?
) : Serializable
