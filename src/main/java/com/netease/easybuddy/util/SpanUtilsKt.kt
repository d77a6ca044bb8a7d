/*
 * Turns a list of Span entries into one SpannableString and shows it in the TextView. A first pass
 * appends each entry's text, or a three-character placeholder for an image, to a builder. Before
 * each append it records the start and end offsets in one of three lists: click, colour or image.
 * A second pass applies a ClickableSpan, ForegroundColorSpan or ImageSpan over each recorded
 * range. The assembled text is then assigned, and LinkMovementMethod is enabled so the clickable
 * ranges respond to touches.
 */
package com.netease.easybuddy.util

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView

fun TextView.setSpans(spans: List<Span>, imageLoader: ImageLoader? = null) {
    val contentBuilder = StringBuilder()
    val clickSpans = mutableListOf<ClickSpanData>()
    val colorSpans = mutableListOf<ColorSpanData>()
    val imageSpans = mutableListOf<ImageSpanData>()

    // Parse spans, record indices, and text
    spans.forEach {
        if (it.type == SpanType.TEXT) {
            // A text span with onClick gets only a click range, because add returns a non-null
            // Boolean and the elvis branch is skipped; its colour is applied later in
            // updateDrawState. Example: "Hi" then "there" record ranges 0–2 and 2–7.
            it.onClick?.let { _ ->
                clickSpans.add(
                    ClickSpanData(
                        contentBuilder.length,
                        contentBuilder.length + it.text.length,
                        it
                    )
                )
            } ?: it.color?.let { _ ->
                colorSpans.add(
                    ColorSpanData(
                        contentBuilder.length,
                        contentBuilder.length + it.text.length,
                        it.color!!
                    )
                )
            }
            contentBuilder.append(it.text)
        } else if (it.type == SpanType.IMAGE) {
            // Without an explicit size, the image width is the text size in pixels; the height is
            // always the text size (see setBounds below).
            val size = it.imageSize ?: textSize.toInt()
            val imageUrl = it.imageUrl ?: ""
            // Images occupy a three-character placeholder in the text
            imageSpans.add(
                ImageSpanData(
                    contentBuilder.length,
                    contentBuilder.length + 3,
                    size,
                    imageUrl
                )
            )
            it.onClick?.let { _ ->
                clickSpans.add(
                    ClickSpanData(
                        contentBuilder.length,
                        contentBuilder.length + 3,
                        it
                    )
                )
            }
            // The placeholder must stay exactly three characters, matching the +3 ends recorded
            // above, or every later range shifts.
            contentBuilder.append("img")
        }
    }

    val spannableString = SpannableString(contentBuilder.toString())

    // Set click spans
    clickSpans.forEach { clickData ->
        spannableString.setSpan(
            object : ClickableSpan() {
                // Each clickable span keeps its own timestamp. Example: clicks at 1000 and 1200 ms
                // fire once, and a click at 1350 fires again.
                var lastClickTime = 0L
                override fun onClick(widget: View) {
                    val now = System.currentTimeMillis()
                    // Ignore repeated clicks within 300 ms
                    if (now - lastClickTime < 300) return
                    lastClickTime = now
                    clickData.span.onClick?.invoke()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                    ds.bgColor = 0x0000
                    // With no colour set, the return leaves whatever colour the paint already has.
                    ds.color = clickData.span.color ?: return
                }
            },
            clickData.start,
            clickData.end,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
    }

    // Set color spans
    colorSpans.forEach { colorData ->
        spannableString.setSpan(
            ForegroundColorSpan(colorData.color),
            colorData.start,
            colorData.end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    // Add image spans
    imageSpans.forEach { imageData ->
        val drawable = AsyncDrawable(this, imageData.url, imageData.size, imageLoader)
        drawable.setBounds(0, 0, imageData.size, textSize.toInt())
        spannableString.setSpan(
            ImageSpan(drawable),
            imageData.start,
            imageData.end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    this.text = spannableString
    // ClickableSpan only receives taps when a LinkMovementMethod is installed.
    movementMethod = LinkMovementMethod.getInstance()
}
