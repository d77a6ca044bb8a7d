package com.netease.easybuddy.model

/**
 * A tag the user picked, with the category it came from.
 */
data class SelectTag(val cateId: Int, val cateColor: Int, val cateName: String, val tag: BuddyTag) : java.io.Serializable
