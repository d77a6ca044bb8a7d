/*
 * Moshi model pairing an id with unit_price as a Double and an optional desc.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UnitPriceItem(val id: Int, @Json(name = "unit_price") val unitPrice: Double, val desc: String?)
