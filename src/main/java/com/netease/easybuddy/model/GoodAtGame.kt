/*
 * A game a user lists, with the unit price picked and the prices on offer. The picked price, name
 * and both skill lists are var, so they can be replaced on a parsed object, and gameSkills
 * defaults to null when game_skills is absent.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GoodAtGame(
    val id: Int,
    var name: String,
    val remark: String?,
    val icon: String,
    @Json(name = "unit_price_choosen") var unitPriceChoosen: UnitPriceItem,
    @Json(name = "unit_price_choices") val unitPriceChoices: List<UnitPriceItem>,
    @Json(name = "skill_options") var skillOptions: List<GameSkill>?,
    @Json(name = "game_skills") var gameSkills: List<Skills>? = null
)
