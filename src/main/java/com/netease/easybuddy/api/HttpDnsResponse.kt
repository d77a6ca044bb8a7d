/*
 * Moshi-parsed HTTP DNS answer: a domain, its addresses and their ttl.
 */
package com.netease.easybuddy.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HttpDnsResponse(val domain: String, val addrs: List<String>, val ttl: Long)
