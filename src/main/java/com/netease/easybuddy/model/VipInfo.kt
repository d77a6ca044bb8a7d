/*
 * Moshi model of an accid and an optional string-to-string privs map.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VipInfo(
    val accid: String?,
    val privs: Map<String, String>? = null
)
