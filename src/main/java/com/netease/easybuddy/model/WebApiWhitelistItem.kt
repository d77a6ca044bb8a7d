/*
 * Moshi model pairing an api name with its list of site strings.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WebApiWhitelistItem(
    val api: String,
    val sites: List<String>
)
