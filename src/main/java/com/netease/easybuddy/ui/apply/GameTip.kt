package com.netease.easybuddy.ui.apply

/** A game's screenshot guide on its skill application: what to capture, with example images. */
data class GameTip(val desc: String?, val examples: List<String>?)
