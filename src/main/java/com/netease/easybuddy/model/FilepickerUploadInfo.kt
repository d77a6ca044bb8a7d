/*
 * The same three JSON keys as FilePicker, with filetype mapped to a property named type here.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FilepickerUploadInfo(
    val sign: String,
    val body: String,
    @Json(name = "filetype") val type: Int
)
