/*
 * One receive record with status, receive and create timestamps, an id and a mobile number; all
 * fields are required, and it is Serializable.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ReceiveRecord(
    val status: Int,
    @Json(name = "receive_time") val receiveTime: Long,
    @Json(name = "create_time") val createTime: Long,
    val id: Int,
    val mobile: String
) : Serializable
