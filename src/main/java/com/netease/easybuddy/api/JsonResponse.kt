package com.netease.easybuddy.api

import com.squareup.moshi.JsonClass

/**
 * The envelope of every server answer: code 100 or 101 is success (see ApiResponse), msg the
 * server's text, info the text meant for the user.
 */
@JsonClass(generateAdapter = true)
data class JsonResponse<T>(
    val code: Int,
    val msg: String,
    val data: T?,
    val info: String? = null,
    val error: String? = null
) {
    val message: String get() = msg
    val userMessage: String? get() = info

    companion object {
        fun <T> success(data: T, msg: String = "") = JsonResponse(100, msg, data)
    }
}
