/*
 * Moshi JSON model whose key id fills userId; nickname and avatar may be null.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SysMessageUser(@Json(name = "id") val userId: Long, val nickname: String?, val avatar: String?)
