/*
 * State of one mic slot; only mic_index is required. status and operation default to 0, and member
 * defaults to null.
 */
package com.netease.easybuddy.im.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MicInfo(
    @Json(name = "mic_index") val index: Int,
    @Json(name = "mic_status") val status: Int = 0,
    @Json(name = "mic_member") val member: MemberInfo? = null,
    @Json(name = "mic_operation") val operation: Int = 0
)
