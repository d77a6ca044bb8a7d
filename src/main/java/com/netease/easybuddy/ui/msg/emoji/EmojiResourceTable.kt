package com.netease.easybuddy.ui.msg.emoji

import android.util.SparseIntArray

/**
 * Emoji code point -> drawable of the app's emoji art. The tree ships no emoji art, so the table is
 * empty and every emoji stays text drawn by the system font.
 */
object EmojiResourceTable {
    private val resourceMap = SparseIntArray()

    fun getResourceMap(): SparseIntArray = resourceMap
}
