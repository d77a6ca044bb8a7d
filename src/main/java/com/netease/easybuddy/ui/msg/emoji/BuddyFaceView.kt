package com.netease.easybuddy.ui.msg.emoji

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that draws the app's own emoji art over the emoji characters of its text.
 */
class BuddyFaceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    override fun setText(text: CharSequence?, type: BufferType?) {
        val content = SpannableStringBuilder(text ?: "")
        EmojiManager.replaceEmoticons(context, content, 0, content.length, textSize.toInt())
        super.setText(content, BufferType.SPANNABLE)
    }
}
