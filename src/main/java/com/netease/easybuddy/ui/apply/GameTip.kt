package com.netease.easybuddy.ui.apply

import com.squareup.moshi.JsonClass

/** A game's screenshot guide on its skill application: what to capture, with example images. */
@JsonClass(generateAdapter = true)
data class GameTip(val desc: String?, val examples: List<String>?)
