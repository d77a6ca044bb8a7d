/*
 * Gift read from JSON. Only id and name are required; the other fields take their defaults when
 * absent, and charm_coefficient fills charmCoefficient.
 */
package com.netease.easybuddy.im.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Gift(
    val id: Long,
    val name: String,
    val type: Int = 0,
    val cover: String? = null,
    val resource: String? = null,
    val price: Double = 0.0,
    val status: Int = 0,
    @Json(name = "charm_coefficient") val charmCoefficient: Double = 0.0
)
