/*
 * Check outcome: a valid flag and a reason that may be null.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PreCheckResult(
    val valid: Boolean,
    val reason: String?
)
