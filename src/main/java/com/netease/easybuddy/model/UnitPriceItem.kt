package com.netease.easybuddy.model

import com.squareup.moshi.Json

data class UnitPriceItem(val id: Int, @Json(name = "unit_price") val unitPrice: Double, val desc: String?)
