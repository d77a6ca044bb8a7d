/*
 * A buddy's tag name with an optional color value, parsed from JSON.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BuddyPrimaryTag(val name: String, val color: Int?)
