/*
 * Serializable Moshi model whose JSON id fills buddyId; all four fields are required, score as a
 * string.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class TopRankInfo(
    @Json(name = "id") val buddyId: Int,
    val nickname: String,
    val avatar: String,
    val score: String
) : Serializable
