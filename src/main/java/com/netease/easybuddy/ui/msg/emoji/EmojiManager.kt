/*
 * Turns characters in an edited range of an Editable into image spans, by looking up each code
 * point in EmojiResourceTable and attaching an EmojiSpan wherever a resource id is found. It also
 * holds a fixed list of strings that is built once, when the object is first used. The list and
 * the replacement path are independent: replaceEmoticons reads only the table and never emojiList.
 */
package com.netease.easybuddy.ui.msg.emoji

import android.content.Context
import android.text.Editable
import android.text.Spannable

object EmojiManager {

    /**
     * Shared by every caller because the object is a singleton, and filled once by the init block.
     */
    var emojiList: ArrayList<String> = ArrayList()

    init {
        // Whitespace is removed before splitting on commas, including the line breaks and
        // indentation inside the literal, so each entry is exactly the text between two commas.
        emojiList.addAll("\n                \ud83d\ude00,\ud83d\ude01,\ud83d\ude02,\ud83e\udd23,\ud83d\ude03,\ud83d\ude04,\ud83d\ude05,\n                \ud83d\ude06,\ud83d\ude09,\ud83d\ude0a,\ud83d\ude0b,\ud83d\ude0e,\ud83d\ude0d,\ud83d\ude18,\n                \ud83d\ude17,\ud83d\ude19,\ud83d\ude1a,\u263a,\ud83d\ude42,\ud83e\udd17,\ud83e\udd29,\n                \ud83e\udd14,\ud83e\udd28,\ud83d\ude10,\ud83d\ude11,\ud83d\ude36,\ud83d\ude44,\ud83d\ude0f,\n                \ud83d\ude23,\ud83d\ude25,\ud83d\ude2e,\ud83e\udd10,\ud83d\ude2f,\ud83d\ude2a,\ud83d\ude2b,\n                \ud83d\ude34,\ud83d\ude0c,\ud83d\ude1b,\ud83d\ude1c,\ud83d\ude1d,\ud83e\udd24,\ud83d\ude12,\n                \ud83d\ude13,\ud83d\ude14,\ud83d\ude15,\ud83d\ude43,\ud83e\udd11,\ud83d\ude32,\ud83d\ude41,\n                \ud83d\ude16,\ud83d\ude1e,\ud83d\ude1f,\ud83d\ude24,\ud83d\ude22,\ud83d\ude2d,\ud83d\ude26,\n                \ud83d\ude27,\ud83d\ude28,\ud83d\ude29,\ud83e\udd2f,\ud83d\ude2c,\ud83d\ude30,\ud83d\ude31,\n                \ud83d\ude33,\ud83e\udd2a,\ud83d\ude35,\ud83d\ude20,\ud83d\ude20,\ud83e\udd2c,\ud83d\ude37,\n                \ud83e\udd12,\ud83e\udd15,\ud83e\udd22,\ud83e\udd2e,\ud83e\udd27,\ud83d\ude07,\ud83d\udc8f,\n                \ud83d\udc91,\ud83e\udd33,\ud83d\udcaa,\ud83d\udc48,\ud83d\udc49,\ud83d\udc46,\ud83d\udc47,\n                \u270c,\ud83e\udd18,\ud83e\udd19,\u270b,\ud83d\udc4c,\ud83d\udc4d,\ud83d\udc4f,\n                \ud83d\ude4f,\ud83e\udd1d,\ud83d\udc44,\ud83d\udc8b,\ud83d\udc98,\ud83c\udf39,\ud83d\udc8e\n                "
            .replace("\\s+".toRegex(), "").split(","))
    }

    fun replaceEmoticons(
        context: Context,
        editable: Editable,
        start: Int,
        count: Int,
        textSize: Int
    ) {
        // Skips empty changes and ranges that run past the text; for example, start 5 with count 3
        // needs a length of at least 8.
        if (count > 0 && editable.length >= start + count) {
            val text = editable.toString()
            var i = start
            val n = start + count
            // Steps by whole code points, so a surrogate pair is looked up as one value and
            // covered by a single two-char span.
            while (i < n) {
                val codePoint = Character.codePointAt(text, i)
                val charCount = Character.charCount(codePoint)
                val startIndex = i
                val endIndex = i + charCount
                val resourcesId = EmojiResourceTable.getResourceMap().get(codePoint)
                // A result of 0 counts as no match, and the character stays plain text.
                if (resourcesId != 0) {
                    // Passes textSize scaled by 1.4 and truncated (20 becomes 28), along with the
                    // unscaled textSize.
                    val span =
                        EmojiSpan(context, resourcesId, (textSize * 1.4f).toInt(), textSize)
                    // EXCLUSIVE_EXCLUSIVE keeps text typed later at either edge out of this span.
                    editable.setSpan(span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                i += charCount
            }
        }
    }

}
