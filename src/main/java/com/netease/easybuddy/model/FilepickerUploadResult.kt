/*
 * An uploaded file's url, its size from fsize, md5, mime type and an optional videoCover.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FilepickerUploadResult(
    val url: String,
    @Json(name = "fsize") val size: Long,
    val md5: String,
    val mime: String,
    val videoCover: String?
)
