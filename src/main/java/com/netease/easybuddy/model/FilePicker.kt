/*
 * A signed body with a file type code, read from body, sign and filetype.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FilePicker(
    val body: String,
    val sign: String,
    @Json(name = "filetype") val fileType: Int
)
