/*
 * Reason options: categories from the common key and one extra Reason from other.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReasonsData(
    @Json(name = "common") val reasonCategories: List<ReasonCategory>,
    @Json(name = "other") val otherReason: Reason
)
