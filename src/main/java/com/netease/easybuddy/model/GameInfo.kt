/*
 * A game's id and name, with optional desc, cover, icon and newMsg strings.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GameInfo(val id: Int, val name: String, val desc: String?, val cover: String?, val icon: String?, val newMsg: String? = null)
