package com.netease.easybuddy.util

enum class SpanType { TEXT, IMAGE }

/**
 * One piece of a TextView's text for setSpans: text (optionally coloured) or an image from
 * imageUrl; onClick makes it clickable.
 */
class Span(
    val type: SpanType = SpanType.TEXT,
    val text: String = "",
    val color: Int? = null,
    val imageUrl: String? = null,
    val imageSize: Int? = null,
    val onClick: (() -> Unit)? = null
)

internal class ClickSpanData(val start: Int, val end: Int, val span: Span)

internal class ColorSpanData(val start: Int, val end: Int, val color: Int)

internal class ImageSpanData(val start: Int, val end: Int, val size: Int, val url: String)
